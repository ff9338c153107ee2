/*
 * Stand-in for the app's backend, a server that can't be had: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver). A request path "/<api>" names an API; each module registers its
 * APIs, which compute their JSON answers from data files in stubs/data and the posts they store.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    final Map<String, Api> apis = new HashMap<>();
    final Map<String, Object> data = new HashMap<>();
    final Map<String, com.alibaba.fastjson.JSONArray> posts = new HashMap<>();
    /** Uploaded files by their path under /files/. */
    final Map<String, byte[]> files = new HashMap<>();
    long nextId = 900001;
    /** When the server started (ms), for data given relative to it. */
    final long startedAt = System.currentTimeMillis();
    private final HttpServer server;

    /** Each module's APIs: one line per module. */
    static void register(Map<String, Api> apis) {
        VoteApis.register(apis);
        MixApis.register(apis);
        InfoApis.register(apis);
        LiveApis.register(apis);
        LocationApis.register(apis);
        ContributeApis.register(apis);
        NewsApis.register(apis);
        ContentApis.register(apis);
        VodApis.register(apis);
        SpotApis.register(apis);
    }

    private BackendServer(int port) throws IOException {
        register(apis);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/files/", this::serveFile);
        // Requests are served side by side: a client that stalls in its body holds up no other.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on port (0: a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(Integer.getInteger("backend.port", 8964));
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.getPort() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.replaceAll("^/+|/+$", "");
            while (!name.isEmpty() && !apis.containsKey(name)) {
                name = name.contains("/") ? name.substring(0, name.lastIndexOf('/')) : "";
            }
            if (name.isEmpty()) {
                status = 404;
                answer = Apis.error("404", "No API at " + path);
            } else {
                Request request = new Request(this, ex.getRequestMethod(), path, name);
                parseQuery(ex.getRequestURI().getRawQuery(), request);
                parseBody(ex, request);
                synchronized (this) {
                    answer = apis.get(name).answer(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Apis.error("500", String.valueOf(e));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    private static void parseQuery(String query, Request request) {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            request.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(HttpExchange ex, Request request) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replaceAll("^\"", "").split("[\";]")[0].trim();
            // ISO-8859-1 keeps one char per byte, so part sizes are byte counts.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = headerValue(head, "name"), filename = headerValue(head, "filename");
                if (name == null) continue;
                if (filename != null) {
                    request.files.add(new Request.FilePart(name, filename, content.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static String headerValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
