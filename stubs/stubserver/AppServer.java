/*
 * Stand-in for the cloud drive's application server, which can't be had here. A small HTTP
 * server (JDK com.sun.net.httpserver) on loopback that serves the /cloudservice/... paths the
 * app calls, form POSTs in, replies {success, msg, data} out, doing the work on its own store
 * (Store), which a seed file (seed.properties beside this class) fills.
 * Sign-in is a stand-in: the app RSA-encrypts the password with a key whose private half is
 * not here, so a known user of the org with a non-empty cipher text gets a session.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    /** A path's work: takes the request, returns the reply (see Reply). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** One request: its form and query parameters, and the signed-in user where there is one. */
    public static class Request {
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public Store.User user;
        /** The file part of a multipart/form-data body. */
        public byte[] file;

        Request(Map<String, String> params, Map<String, List<String>> headers) {
            this.params = params;
            this.headers = headers;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A raw reply (a file, a page) instead of the JSON envelope. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static final String NOT_SIGNED_IN = "未登录";

    public final Store store;
    public final FileStore files = new FileStore();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();

    public AppServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/cloudservice/", this::serve);
        UserRoutes.register(this);
        DiskRoutes.register(this);
        TransferRoutes.register(this);
        LibraryRoutes.register(this);
        WorkRoutes.register(this);
        SafeRoutes.register(this);
        ShareRoutes.register(this);
        NoticeRoutes.register(this);
        BackupRoutes.register(this);
        SettingsRoutes.register(this);
        ChatRoutes.register(this);
        MediaRoutes.register(this);
    }

    /** Starts a server on a free loopback port with the seed store. */
    public static AppServer start() throws IOException {
        return start(0);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(Store.seeded(), port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "host:port", the form the app's serverAddress setting takes. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** A path that needs a signed-in user (userId and sessionId of a live session). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that anyone may call. */
    public void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("msg", "操作成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("msg", msg);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/cloudservice".length());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                file = parseMultipart(type, body, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(params, exchange.getRequestHeaders());
            request.file = file;
            Object reply;
            Route route = openRoutes.get(path);
            if (route == null) {
                route = routes.get(path);
                if (route == null) {
                    send(exchange, new Raw(404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8)));
                    return;
                }
                synchronized (store) {
                    request.user = store.sessionUser(request.get("userId"), request.get("sessionId"));
                }
                if (request.user == null) {
                    send(exchange, fail(NOT_SIGNED_IN));
                    return;
                }
            }
            synchronized (store) {
                reply = route.handle(request);
            }
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static void send(HttpExchange exchange, Object reply) throws IOException {
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json;charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        for (Map.Entry<String, String> header : raw.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /** Puts the text parts of a multipart/form-data body into params; returns the file part's bytes. */
    static byte[] parseMultipart(String contentType, byte[] body, Map<String, String> params) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            String name = attribute(headers, "name");
            if (headers.contains("filename=")) {
                data = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, data, 0, data.length);
            } else if (name != null) {
                params.put(name, new String(body, contentStart, Math.max(0, contentEnd - contentStart), StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return data;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Starts the stub servers for a manual run: [app port] (0 or none for a free one). */
    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("application server: " + server.address());
        xmppserver.XmppServer xmpp = xmppserver.XmppServer.start(server.store, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("XMPP server: " + xmpp.address());
        Thread.currentThread().join();
    }
}
