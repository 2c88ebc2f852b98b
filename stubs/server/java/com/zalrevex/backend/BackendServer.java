package com.zalrevex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * The backend stand-in: answers the app's API paths on 127.0.0.1 from a seed store, in the
 * envelope {"code":200,"msg":"success","data":...}, and serves {@code GET /files/<name>} and the
 * uploaded {@code GET /files/uploads/<name>}.
 * In answers, "{host}" becomes {@code http://127.0.0.1:PORT} (the URL without its last "/").
 */
public final class BackendServer {

    private static final String FILES = "files/";
    private static final String UPLOADS = "uploads/";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Routes routes = Routes.all();
    private final Store store;
    /** The seed file's "files" folder, looked in before the class path's /files; may be null. */
    private final Path filesDir;
    private final HttpServer server;

    private BackendServer(int port, Store store, Path filesDir) throws IOException {
        this.store = store;
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 = a free one) with the class path's /seed.json. */
    public static BackendServer start(int port) {
        return start(port, null);
    }

    /** Starts on the port (0 = a free one) with the seed file, or the class path's /seed.json. */
    public static BackendServer start(int port, Path seedFile) {
        try {
            if (seedFile != null) {
                try (Reader reader = Files.newBufferedReader(seedFile)) {
                    Path dir = seedFile.toAbsolutePath().getParent();
                    return new BackendServer(port, Store.load(reader), dir.resolve("files"));
                }
            }
            InputStream seed = BackendServer.class.getResourceAsStream("/seed.json");
            if (seed == null) {
                throw new IllegalStateException("/seed.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
                return new BackendServer(port, Store.load(reader), null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's API paths are relative to, e.g. {@code http://127.0.0.1:8080/}. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last verification code sent to the phone (the stand-in is the SMS channel; each is also
     * printed as "SMS to PHONE: CODE"), or null when none was sent.
     */
    public String sentCode(String phone) {
        return AccountHandlers.lastCode(store, phone);
    }

    /** Runs on port args[0] (default 8080) with seed file args[1] (default /seed.json). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port, args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("Backend stand-in at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String query = exchange.getRequestURI().getRawQuery();
        int status;
        try {
            if (method.equals("GET") && path.startsWith(FILES)) {
                status = sendFile(exchange, path.substring(FILES.length()));
            } else if (method.equals("PUT") && path.startsWith(FILES + UPLOADS)) {
                // the OSS stand-in's upload (endpoint files, bucket uploads): the body is the file
                store.putUpload(path.substring((FILES + UPLOADS).length()).replace('/', '_'),
                        exchange.getRequestBody().readAllBytes());
                status = send(exchange, 200, "success", JsonNull.INSTANCE);
            } else {
                Routes.Match match = routes.find(method, path);
                if (match == null) {
                    throw HttpError.notFound("not found");
                }
                Request request = Request.read(exchange, path, match.vars());
                status = send(exchange, 200, "success", match.handler().handle(request, store));
            }
        } catch (HttpError e) {
            status = send(exchange, e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = send(exchange, 500, "server error: " + e, JsonNull.INSTANCE);
        } finally {
            exchange.close();
        }
        System.out.println(method + " /" + path + (query == null ? "" : "?" + query)
                + " -> " + status);
    }

    private int send(HttpExchange exchange, int code, String msg, JsonElement data)
            throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        String host = url().substring(0, url().length() - 1);
        byte[] bytes = gson.toJson(envelope).replace("{host}", host)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        return code;
    }

    private int sendFile(HttpExchange exchange, String name) throws IOException {
        boolean upload = name.startsWith(UPLOADS);
        String file = upload ? name.substring(UPLOADS.length()) : name;
        if (file.isEmpty() || file.contains("/") || file.contains("\\") || file.startsWith(".")) {
            throw HttpError.notFound("not found");
        }
        byte[] bytes = null;
        if (upload) {
            bytes = store.upload(file);
        } else if (filesDir != null && Files.isRegularFile(filesDir.resolve(name))) {
            bytes = Files.readAllBytes(filesDir.resolve(name));
        } else {
            try (InputStream in = BackendServer.class.getResourceAsStream("/" + FILES + name)) {
                if (in != null) {
                    bytes = in.readAllBytes();
                }
            }
        }
        if (bytes == null) {
            throw HttpError.notFound("not found");
        }
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type",
                type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        return 200;
    }
}
