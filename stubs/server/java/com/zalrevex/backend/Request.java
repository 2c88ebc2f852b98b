package com.zalrevex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: its path variables, its headers and its parameters, taken from the query string and
 * from the body (a JSON object, or a form or multipart form for form requests).
 */
final class Request {

    final String method;
    final String path;
    /** Values of the route's "{name}" segments. */
    final Map<String, String> vars;
    /** Query parameters, then the body's top-level values (as strings), which win on a clash. */
    final Map<String, String> params;
    /** Every value of each parameter: repeated query parameters, and a body array's elements. */
    final Map<String, List<String>> lists;
    /** The body as a JSON object (form fields become string members); empty when there is none. */
    final JsonObject body;
    /** The files of a multipart form by field name (its other fields are in the body). */
    final Map<String, Upload> files;
    private final Headers headers;

    /** A file sent in a multipart form: its file name, content type and bytes. */
    record Upload(String fileName, String contentType, byte[] bytes) {
    }

    private Request(String method, String path, Map<String, String> vars, Headers headers,
                    Map<String, String> params, Map<String, List<String>> lists, JsonObject body,
                    Map<String, Upload> files) {
        this.method = method;
        this.path = path;
        this.vars = Collections.unmodifiableMap(vars);
        this.headers = headers;
        this.params = Collections.unmodifiableMap(params);
        this.lists = Collections.unmodifiableMap(lists);
        this.body = body;
        this.files = Collections.unmodifiableMap(files);
    }

    /** Reads the exchange's query string and body; a body that cannot be read is a 400. */
    static Request read(HttpExchange exchange, String path, Map<String, String> vars)
            throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, List<String>> lists = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params, lists);
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        Map<String, Upload> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(bytes, type, body, files);
        } else if (!text.isEmpty() && type != null && type.contains("x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(text, form, lists);
            form.forEach(body::addProperty);
        } else if (!text.isEmpty()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(text);
            } catch (JsonParseException e) {
                throw HttpError.badRequest("body is neither JSON nor a form");
            }
            if (json.isJsonArray()) {
                // a bare JSON array (a list of ids) is read as the values of the parameter "body"
                body.add("body", json);
            } else if (!json.isJsonObject()) {
                throw HttpError.badRequest("body must be a JSON object or array");
            } else {
                body = json.getAsJsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> member : body.entrySet()) {
            JsonElement value = member.getValue();
            if (value.isJsonPrimitive()) {
                params.put(member.getKey(), value.getAsString());
                lists.put(member.getKey(), List.of(value.getAsString()));
            } else if (value.isJsonArray()) {
                List<String> elements = new ArrayList<>();
                value.getAsJsonArray().forEach(e -> elements.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
                lists.put(member.getKey(), elements);
            } else if (value.isJsonObject()) {
                lists.put(member.getKey(), List.of(value.toString()));
            }
        }
        return new Request(exchange.getRequestMethod(), path, vars, exchange.getRequestHeaders(),
                params, lists, body, files);
    }

    /** The first value of the header (names ignore case), or null. */
    String header(String name) {
        return headers.getFirst(name);
    }

    /** The path variable, else the parameter, of that name; null when neither is given. */
    String value(String name) {
        String value = vars.get(name);
        return value != null ? value : params.get(name);
    }

    /** The parameter as an int, null when absent or empty; anything else is a 400. */
    Integer intParam(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a whole number: " + value);
        }
    }

    /** Every value of the parameter, in order; empty when it is absent. */
    List<String> values(String name) {
        return lists.getOrDefault(name, List.of());
    }

    /** Text parts become string members of the body, file parts (those with a filename) files. */
    private static void parseMultipart(byte[] bytes, String type, JsonObject body, Map<String, Upload> files) {
        String boundary = attribute(type, "boundary");
        if (boundary == null) {
            throw HttpError.badRequest("multipart body without a boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(bytes, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < bytes.length && bytes[start] == '-' && bytes[start + 1] == '-') {
                return;
            }
            int next = indexOf(bytes, delimiter, start);
            int split = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || split < 0 || split > next) {
                throw HttpError.badRequest("malformed multipart body");
            }
            String head = new String(bytes, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, split + 4, Math.max(split + 4, next - 2));
            String disposition = null;
            String contentType = null;
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                if (name.equalsIgnoreCase("Content-Disposition")) {
                    disposition = line.substring(colon + 1);
                } else if (name.equalsIgnoreCase("Content-Type")) {
                    contentType = line.substring(colon + 1).trim();
                }
            }
            String name = disposition == null ? null : attribute(disposition, "name");
            if (name != null) {
                String fileName = attribute(disposition, "filename");
                if (fileName != null) {
                    files.put(name, new Upload(fileName, contentType, content));
                } else {
                    body.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        throw HttpError.badRequest("malformed multipart body");
    }

    /** The value of {@code name=value} or {@code name="value"} among a header's ";" parts, or null. */
    private static String attribute(String header, String name) {
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = part.substring(eq + 1).trim();
                return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] bytes, byte[] target, int from) {
        outer:
        for (int i = from; i <= bytes.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (bytes[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseForm(String raw, Map<String, String> into, Map<String, List<String>> lists) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            String key = URLDecoder.decode(name, StandardCharsets.UTF_8);
            String decoded = URLDecoder.decode(value, StandardCharsets.UTF_8);
            into.put(key, decoded);
            lists.computeIfAbsent(key, k -> new ArrayList<>()).add(decoded);
        }
    }
}
