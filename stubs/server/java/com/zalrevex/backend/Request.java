package com.zalrevex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: its path variables and its parameters, taken from the query string and from the
 * body (a JSON object, or a form for form requests).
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

    private Request(String method, String path, Map<String, String> vars,
                    Map<String, String> params, Map<String, List<String>> lists, JsonObject body) {
        this.method = method;
        this.path = path;
        this.vars = Collections.unmodifiableMap(vars);
        this.params = Collections.unmodifiableMap(params);
        this.lists = Collections.unmodifiableMap(lists);
        this.body = body;
    }

    /** Reads the exchange's query string and body; a body that cannot be read is a 400. */
    static Request read(HttpExchange exchange, String path, Map<String, String> vars)
            throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, List<String>> lists = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params, lists);
        String text = new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        if (!text.isEmpty() && type != null && type.contains("x-www-form-urlencoded")) {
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
            if (!json.isJsonObject()) {
                throw HttpError.badRequest("body must be a JSON object");
            }
            body = json.getAsJsonObject();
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
        return new Request(exchange.getRequestMethod(), path, vars, params, lists, body);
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
