/*
 * Backend replacement: plays the app's server on this machine (JDK HttpServer). It routes on the `s`
 * query parameter (index/<module>/<action>), reads url-encoded and multipart bodies, answers the
 * {errcode, msg, data} envelope, keeps everything in one in-memory Store and serves uploads back.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import java.util.concurrent.Executors;

public class Backend {
    /** One action: returns the envelope's data, or throws Fail for another errcode. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** An answer with errcode other than 200. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the envelope (the outside services' paths). */
    public static class Raw {
        public final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** A request: its text fields and uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public final Backend backend;

        Req(Backend backend) {
            this.backend = backend;
        }

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int num(String key) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The logged-in user (user_id + user_passhex), or Fail 402. */
        public JSONObject user() {
            JSONObject u = backend.store.users.get(num("user_id"));
            if (u == null || !u.getString("passhex").equals(str("user_passhex"))) {
                throw new Fail(402, "登录失效，需重新登录");
            }
            return u;
        }
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public Backend() {
        store = new Store();
        SystemRoutes.register(this);
        ImRoutes.register(this);
        PlaceRoutes.register(this);
        ChatRoutes.register(this);
        InviteRoutes.register(this);
        AccountRoutes.register(this);
        ResumeRoutes.register(this);
        IntentionRoutes.register(this);
        AddressRoutes.register(this);
        CompanyRoutes.register(this);
        SeekerJobRoutes.register(this);
        UsersRoutes.register(this);
        CmsRoutes.register(this);
        ExampleRoutes.register(this);
        CompanyJobRoutes.register(this);
        RealnameRoutes.register(this);
        CompanyUsersRoutes.register(this);
        RecruiterRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on 127.0.0.1 at the given port (0 = a free one). */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The base the app joins its paths to (API.getMainName()). */
    public String base() {
        return host() + "/index.php?s=index";
    }

    /** Absolute URL of a stored upload. */
    public String fileUrl(String name) {
        return host() + "/files/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String uriPath = ex.getRequestURI().getPath();
            if (uriPath.startsWith("/files/")) {
                byte[] body = store.files.get(uriPath.substring(7));
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            Req req = new Req(this);
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                // The boundary is the text after "boundary="; any quotes around it are stripped in
                // parseMultipart.
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else if (type != null && type.startsWith("application/json")) {
                // Each top-level JSON value becomes a string field through String.valueOf, so
                // nested objects arrive as their JSON text.
                JSON.parseObject(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> req.params.put(k, String.valueOf(v)));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            String s = req.params.getOrDefault("s", uriPath);
            String path = s.startsWith("index/") ? s.substring(5) : s;
            Route route = routes.get(path);
            JSONObject out = new JSONObject(true);
            if (route == null) {
                out.put("errcode", 404);
                out.put("msg", "no such path " + path);
                out.put("data", new JSONObject());
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = route.handle(req);
                    }
                    if (data instanceof Raw) {
                        send(ex, 200, JSON.toJSONString(((Raw) data).body).getBytes(StandardCharsets.UTF_8),
                                "application/json; charset=utf-8");
                        return;
                    }
                    out.put("errcode", 200);
                    out.put("msg", "ok");
                    out.put("data", data == null ? new JSONObject() : data);
                } catch (Fail f) {
                    out.put("errcode", f.code);
                    out.put("msg", f.getMessage());
                    out.put("data", new JSONObject());
                }
            }
            send(ex, 200, JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer that no body follows, so an empty answer, such as a
        // missing upload's 404, is sent without a body.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        // ISO-8859-1 maps each byte to one char and back, so uploaded file bytes survive being
        // split as text on the boundary.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary.replace("\"", "");
        for (String part : text.split(sep)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                req.files.put(name, bytes);
                req.fileNames.put(name, file);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** Runs the backend on a port (first argument, default 8080) until the process ends. */
    public static void main(String[] args) throws IOException {
        Backend b = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + b.base());
    }
}
