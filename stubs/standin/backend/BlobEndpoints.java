/*
 * Stand-in for Azure Blob Storage (no such service is reachable from here): the subset of the Blob
 * REST API that the app's azure-storage-android client sends, served path-style under
 * /blob/ACCOUNT/CONTAINER/BLOB of the backend stand-in: create container and set container ACL
 * (acknowledged), put blob (whole, or put block then put block list), get blob (with x-ms-range or Range), get blob properties (HEAD).
 * Authorization headers are not checked. Blobs live as files under the data dir.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BlobEndpoints {
    private final BackendServer server;
    /** Uncommitted blocks per "container/blob", by block id. */
    private final Map<String, Map<String, byte[]>> blocks = new HashMap<>();

    BlobEndpoints(BackendServer server) {
        this.server = server;
        server.prefix("blob/", this::handle);
    }

    /** Stores a blob (used by the release endpoints for the files the app downloads through Azure). */
    synchronized void put(String container, String name, byte[] data) throws IOException {
        File f = file(container + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    private File file(String rel) throws IOException {
        File root = new File(server.dataDir, "blob").getCanonicalFile();
        File f = new File(root, rel).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath())) {
            throw new IOException("blob name leaves the data dir: " + rel);
        }
        return f;
    }

    private void handle(Http.Req r) throws IOException {
        // blob/ACCOUNT/CONTAINER[/BLOB...]
        String[] parts = r.path.split("/", 4);
        if (parts.length < 3 || parts[2].isEmpty()) {
            error(r.ex, 400, "InvalidUri", "expected /blob/ACCOUNT/CONTAINER/BLOB");
            return;
        }
        String container = parts[2];
        String blob = parts.length > 3 ? parts[3] : "";
        if ("container".equals(r.query.get("restype"))) {
            // create container or set its ACL: nothing to keep, the blob files are the state
            headers(r.ex, null);
            Http.send(r.ex, "PUT".equals(r.method) && r.query.get("comp") == null ? 201 : 200, "application/xml", new byte[0]);
            return;
        }
        if (blob.isEmpty()) {
            error(r.ex, 400, "InvalidUri", "no blob name");
            return;
        }
        File f = file(container + "/" + blob);
        switch (r.method) {
            case "PUT":
                if ("block".equals(r.query.get("comp"))) {
                    synchronized (this) {
                        blocks.computeIfAbsent(container + "/" + blob, k -> new HashMap<>()).put(r.query.get("blockid"), r.body);
                    }
                    headers(r.ex, null);
                    Http.send(r.ex, 201, "application/octet-stream", new byte[0]);
                    return;
                }
                put(container, blob, "blocklist".equals(r.query.get("comp")) ? commit(container + "/" + blob, r.body) : r.body);
                headers(r.ex, f);
                Http.send(r.ex, 201, "application/octet-stream", new byte[0]);
                return;
            case "GET":
            case "HEAD":
                if (!f.isFile()) {
                    error(r.ex, 404, "BlobNotFound", "The specified blob does not exist.");
                    return;
                }
                headers(r.ex, f);
                r.ex.getResponseHeaders().set("x-ms-blob-type", "BlockBlob");
                String msRange = r.header("x-ms-range");
                if (msRange != null && r.header("Range") == null) {
                    r.ex.getRequestHeaders().set("Range", msRange);
                }
                if ("HEAD".equals(r.method)) {
                    r.ex.getResponseHeaders().set("Content-Length", String.valueOf(f.length()));
                    r.ex.sendResponseHeaders(200, -1);
                    return;
                }
                Http.file(r.ex, "application/octet-stream", Files.readAllBytes(f.toPath()));
                return;
            default:
                error(r.ex, 405, "UnsupportedHttpVerb", "The resource doesn't support the specified HTTP verb.");
        }
    }

    /** Joins the blocks a block list names, in its order; the others are dropped. */
    private synchronized byte[] commit(String key, byte[] list) throws IOException {
        Map<String, byte[]> pending = blocks.remove(key);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Matcher m = Pattern.compile("<(Latest|Uncommitted|Committed)>([^<]*)</").matcher(new String(list, StandardCharsets.UTF_8));
        while (m.find()) {
            byte[] b = pending == null ? null : pending.get(m.group(2));
            if (b == null) {
                throw new IOException("block list names an unknown block " + m.group(2));
            }
            out.write(b);
        }
        return out.toByteArray();
    }

    private static void headers(HttpExchange ex, File f) {
        long modified = f != null && f.isFile() ? f.lastModified() : System.currentTimeMillis();
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Last-Modified", http.format(new Date(modified)));
        ex.getResponseHeaders().set("ETag", "\"0x" + Long.toHexString(modified) + (f == null ? 0 : f.length()) + "\"");
        ex.getResponseHeaders().set("x-ms-request-id", java.util.UUID.randomUUID().toString());
        ex.getResponseHeaders().set("x-ms-version", "2015-04-05");
        ex.getResponseHeaders().set("Date", http.format(new Date()));
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>";
        ex.getResponseHeaders().set("x-ms-error-code", code);
        Http.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
