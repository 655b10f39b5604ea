/*
 * Stand-in server (test code, not part of the app): request/response plumbing and a tiny router
 * over the JDK's com.sun.net.httpserver.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Http() {}

    /** An answer other than 2xx, thrown by handlers. */
    static final class Fail extends RuntimeException {
        final int status;
        final Res res;

        Fail(int status, String errorCode, String message) {
            super(status + " " + errorCode);
            this.status = status;
            JsonObject o = new JsonObject();
            o.addProperty("errorCode", errorCode);
            o.addProperty("errorMessage", message);
            this.res = Res.json(status, o);
        }

        Fail(int status, Res res) {
            super(String.valueOf(status));
            this.status = status;
            this.res = res;
        }
    }

    static final class Res {
        int status;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Res of(int status, String type, byte[] body) {
            Res r = new Res();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }

        static Res json(int status, JsonElement json) {
            return of(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Res json(JsonElement json) {
            return json(200, json);
        }

        static Res text(int status, String text) {
            return of(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res empty(int status) {
            return of(status, null, new byte[0]);
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static final class Part {
        String name;
        String fileName;
        String type;
        byte[] data;
    }

    static final class Req {
        final String method;
        final List<String> segments = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        final Map<String, String> vars = new LinkedHashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        JsonObject json;
        Store.User user;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) segments.add(decode(s));
            }
            parseParams(exchange.getRequestURI().getRawQuery(), query);
            byte[] raw = readAll(exchange.getRequestBody());
            this.body = "gzip".equalsIgnoreCase(header("Content-Encoding")) ? readAll(new GZIPInputStream(new ByteArrayInputStream(raw))) : raw;
            String type = header("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(type, exchange.getRequestHeaders().getFirst("Content-Type"));
            } else if (type.contains("json")) {
                if (body.length > 0) {
                    try {
                        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                        if (e.isJsonObject()) json = e.getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new Fail(400, "request.invalidJson", "body is no JSON: " + e.getMessage());
                    }
                }
            } else if (body.length > 0 && !(segments.size() > 0 && segments.get(0).equals("gateway"))) {
                // form fields; the gateway's bodies are files
                parseParams(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        String path() {
            return "/" + String.join("/", segments);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** Absolute base of this server as the client reached it, e.g. http://127.0.0.1:18080. */
        String base() {
            String host = header("Host");
            if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            return "http://" + host;
        }

        /** A parameter from the query or the body (form or multipart text field or JSON). */
        String param(String name) {
            List<String> v = query.get(name);
            if (v == null || v.isEmpty()) v = form.get(name);
            if (v != null && !v.isEmpty()) return v.get(0);
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) return json.get(name).getAsString();
            return null;
        }

        List<String> params(String name) {
            List<String> out = new ArrayList<>();
            for (Map<String, List<String>> m : List.of(query, form)) {
                List<String> v = m.get(name);
                if (v != null) {
                    for (String s : v) {
                        for (String p : s.split(",")) if (!p.isBlank()) out.add(p.trim());
                    }
                }
            }
            return out;
        }

        boolean has(String name) {
            return query.containsKey(name) || form.containsKey(name) || (json != null && json.has(name));
        }

        String var(String name) {
            return vars.get(name);
        }

        String require(String name) {
            String v = param(name);
            if (v == null || v.isBlank()) throw new Fail(400, "request.missingParameter", "missing parameter " + name);
            return v;
        }

        List<String> cookies(String name) {
            List<String> out = new ArrayList<>();
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers == null) return out;
            for (String h : headers) {
                for (String c : h.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0 && c.substring(0, eq).trim().equals(name)) out.add(c.substring(eq + 1).trim());
                }
            }
            return out;
        }

        private void parseMultipart(String lowerType, String rawType) {
            int b = lowerType.indexOf("boundary=");
            if (b < 0) return;
            String boundary = rawType.substring(b + 9).trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            // ISO-8859-1 maps bytes 1:1 to chars, so binary parts survive the split
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = chunk.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = chunk.substring(0, headEnd);
                String content = chunk.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Part part = new Part();
                for (String line : head.split("\r\n")) {
                    String l = line.toLowerCase();
                    if (l.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.fileName = attr(line, "filename");
                    } else if (l.startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    }
                }
                if (part.name == null) continue;
                part.data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.fileName != null) {
                    files.put(part.name, part);
                } else {
                    form.computeIfAbsent(part.name, k -> new ArrayList<>()).add(new String(part.data, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String line, String name) {
            int i = line.indexOf(" " + name + "=\"");
            if (i < 0) i = line.indexOf(";" + name + "=\"");
            if (i < 0) return null;
            int start = i + name.length() + 3;
            int end = line.indexOf('"', start);
            return end < 0 ? null : line.substring(start, end);
        }
    }

    static void parseParams(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, Res res) throws IOException {
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean noBody = res.body.length == 0 || res.status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body);
            }
        }
        ex.close();
    }

    interface Handler {
        Res handle(Req req) throws Exception;
    }

    /** Routes "METHOD /a/{x}/b" patterns, one segment per path part. */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void add(String method, String pattern, Handler handler) {
            List<String> parts = new ArrayList<>();
            for (String s : pattern.split("/")) if (!s.isEmpty()) parts.add(s);
            routes.add(new Object[]{method, parts, handler});
        }

        @SuppressWarnings("unchecked")
        Handler match(Req req) {
            boolean pathKnown = false;
            for (Object[] r : routes) {
                List<String> parts = (List<String>) r[1];
                if (parts.size() != req.segments.size()) continue;
                Map<String, String> vars = new LinkedHashMap<>();
                boolean ok = true;
                for (int i = 0; i < parts.size() && ok; i++) {
                    String p = parts.get(i);
                    if (p.startsWith("{") && p.endsWith("}")) vars.put(p.substring(1, p.length() - 1), req.segments.get(i));
                    else if (p.equals("*")) continue;
                    else ok = p.equals(req.segments.get(i));
                }
                if (!ok) continue;
                pathKnown = true;
                if (!r[0].equals(req.method)) continue;
                req.vars.putAll(vars);
                return (Handler) r[2];
            }
            if (pathKnown) throw new Fail(405, "request.methodNotAllowed", req.method + " not allowed on " + req.path());
            return null;
        }
    }
}
