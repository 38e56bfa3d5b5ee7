/*
 * Stand-in for the app's backend (no such server is reachable from here): shared request and
 * reply helpers of the local test server. Reads query strings, form bodies, JSON bodies and
 * multipart bodies into one parameter object; writes JSON replies and files (with HTTP Range).
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** One uploaded part of a multipart body. */
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    /** A parsed request. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final byte[] body;
        final JSONObject p = new JSONObject(new LinkedHashMap<>());
        final Map<String, String> query = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();

        Req(HttpExchange ex, String path) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = path;
            this.body = readAll(ex.getRequestBody());
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                parseForm(rawQuery, query);
                p.putAll(query);
            }
            String type = header("Content-Type");
            String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
            if (body.length > 0) {
                if (lower.startsWith("multipart/")) {
                    parseMultipart(type);
                } else if (lower.contains("json") || (lower.isEmpty() && body[0] == '{')) {
                    try {
                        JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                        if (o != null) {
                            p.putAll(o);
                        }
                    } catch (RuntimeException e) {
                        // not JSON after all: the fields stay as they are
                    }
                } else if (lower.contains("x-www-form-urlencoded")) {
                    Map<String, String> form = new LinkedHashMap<>();
                    parseForm(new String(body, StandardCharsets.UTF_8), form);
                    p.putAll(form);
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** "http://host:port" as the client addressed this server. */
        String base() {
            String host = header("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            return "http://" + host;
        }

        String str(String key) {
            Object v = p.get(key);
            return v == null ? "" : String.valueOf(v).trim();
        }

        int integer(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A list field: a JSON array, or a JSON text of one (form bodies carry it as text). */
        @SuppressWarnings("unchecked")
        JSONArray array(String key) {
            Object v = p.get(key);
            if (v instanceof JSONArray) {
                return (JSONArray) v;
            }
            if (v instanceof List) {
                return new JSONArray((List<Object>) v);
            }
            if (v instanceof String && ((String) v).trim().startsWith("[")) {
                try {
                    return JSON.parseArray((String) v);
                } catch (RuntimeException e) {
                    return new JSONArray();
                }
            }
            return new JSONArray();
        }

        Part part(String name) {
            for (Part part : parts) {
                if (name == null ? part.fileName != null : name.equals(part.name)) {
                    return part;
                }
            }
            return null;
        }

        private void parseMultipart(String type) {
            String boundary = null;
            for (String piece : type.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = piece.substring(9).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start = skipCrlf(start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) {
                    break;
                }
                int next = indexOf(body, delim, headEnd + 4);
                if (next < 0) {
                    break;
                }
                int dataEnd = next;
                if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                    dataEnd -= 2;
                }
                Part part = new Part();
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                for (String line : head.split("\r\n")) {
                    String l = line.toLowerCase(Locale.ROOT);
                    if (l.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.fileName = attr(line, "filename");
                    } else if (l.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                parts.add(part);
                if (part.fileName == null && part.name != null) {
                    p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private int skipCrlf(int i) {
            if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') {
                return i + 2;
            }
            return i;
        }
    }

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Reads k=v pairs. Some app callers append values without encoding them, so a value that does
     * not decode is kept as sent.
     */
    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The usual reply envelope: ret, msg, toast, timestamp (seconds) and result. */
    static JSONObject ok(Object result) {
        JSONObject o = envelope(0, "success");
        if (result != null) {
            o.put("result", result);
        }
        return o;
    }

    static JSONObject fail(int ret, String msg) {
        return envelope(ret, msg);
    }

    static JSONObject envelope(int ret, String msg) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("ret", ret);
        o.put("msg", msg);
        o.put("toast", msg);
        o.put("timestamp", (int) (System.currentTimeMillis() / 1000));
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    static void json(HttpExchange ex, int status, Object body) throws IOException {
        // Shared sub-objects are written out in full, not as fastjson "$ref" links.
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (bytes.length == 0 ? -1 : bytes.length));
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    /** Sends bytes as a file, honouring a single "Range: bytes=a-b" (also "a-" and "-n"). */
    static void file(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.trim().toLowerCase(Locale.ROOT).startsWith("bytes=")) {
            send(ex, 200, type, data);
            return;
        }
        String spec = range.trim().substring(6).split(",")[0].trim();
        long total = data.length;
        long from;
        long to;
        try {
            int dash = spec.indexOf('-');
            String a = spec.substring(0, dash).trim();
            String b = spec.substring(dash + 1).trim();
            if (a.isEmpty()) {
                long n = Long.parseLong(b);
                from = Math.max(0, total - n);
                to = total - 1;
            } else {
                from = Long.parseLong(a);
                to = b.isEmpty() ? total - 1 : Math.min(Long.parseLong(b), total - 1);
            }
        } catch (RuntimeException e) {
            send(ex, 200, type, data);
            return;
        }
        if (from >= total || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        send(ex, 206, type, java.util.Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }

    static String md5Hex(byte[] data) {
        try {
            return hex(java.security.MessageDigest.getInstance("MD5").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** bytes random bytes as hex: tokens, keys and secrets. */
    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /** Compares dotted versions ("1.00.49" vs "1.0.50", "v0.0.1") part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b == null ? new String[0] : b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
