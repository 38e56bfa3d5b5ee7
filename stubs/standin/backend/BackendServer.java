/*
 * Stand-in for the app's backend (no such server is reachable from here): one small HTTP server
 * on 127.0.0.1 that serves, under one root, the paths the app builds on its base, account,
 * look-up, feedback, upload and release-check hosts. Data lives in memory; uploaded and generated
 * files go under a data dir.
 */
package standin.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    interface Handler {
        void handle(Http.Req r) throws IOException;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>();
    final File dataDir;
    final Dictionary dictionary = new Dictionary();
    final AccountEndpoints accounts;
    final AdvertEndpoints adverts;
    final ReleaseEndpoints releases;
    final BlobEndpoints blobs;
    final FeedbackEndpoints feedback;
    final StudyEndpoints study;
    final SpeechEndpoints speech;
    final SnInfoEndpoints snInfo;

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        new File(dataDir, "files").mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::dispatch);
        accounts = new AccountEndpoints(this);
        adverts = new AdvertEndpoints(this);
        releases = new ReleaseEndpoints(this);
        blobs = new BlobEndpoints(this);
        feedback = new FeedbackEndpoints(this);
        study = new StudyEndpoints(this);
        speech = new SpeechEndpoints(this);
        snInfo = new SnInfoEndpoints(this);
        new LanguageEndpoints(this);
        prefix("files/", this::serveFile);
    }

    /** Starts on 127.0.0.1 (port 0 = any free port), keeping files in a new temp dir. */
    public static BackendServer start(int port) {
        try {
            return start(port, Files.createTempDirectory("standin-backend").toFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BackendServer start(int port, File dataDir) {
        try {
            BackendServer s = new BackendServer(port, dataDir);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the root every base URL of the app can point at. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public File dataDir() {
        return dataDir;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        speech.gateways.stop();
    }

    // ---- hooks for tests -------------------------------------------------------------------

    /** The recognition gateway stand-ins the speech base config points at. */
    public standin.gateway.SpeechGateways speechGateways() {
        return speech.gateways;
    }

    /** "orion" (default): recognition goes to the WebSocket gateway; "cmcm": to the TLS TCP one. */
    public void useSpeechGateway(String gateway) {
        speech.gateway = gateway;
    }

    /**
     * Registers a device SN with the SN service stand-in ("global", "taiwan" or "mainland"); null
     * makes it unknown again.
     */
    public void registerSn(String sn, String region) {
        snInfo.register(sn, region);
    }

    /** The last SMS code made for a phone, or null. */
    public String lastSmsCode(String phone) {
        return accounts.lastCode(phone);
    }

    /** Makes a token unknown-as-expired: later requests with it get ret 3. */
    public void expireToken(String token) {
        accounts.expire(token);
    }

    /** Registers a user (if new) with a plain password and returns a fresh valid token. */
    /** Drops every TTS token the speech stand-ins gave out (the app must fetch a new one). */
    public void expireTtsTokens() {
        speech.expireTtsTokens();
    }

    /** The subscription key the Bing speech stand-in accepts (the base config's ms_param key). */
    public String bingKey() {
        return speech.tts.bingKey;
    }

    public String issueToken(String phone, String password) {
        return accounts.issue(phone, password);
    }

    /** The user id of a phone, or null. */
    public String userId(String phone) {
        return accounts.userIdOf(phone);
    }

    /** Every feedback entry submitted so far (JSON objects). */
    public List<JSONObject> feedbackEntries() {
        return feedback.entries();
    }

    /** Sets the newest app and device versions the update checks compare with. */
    public void setNewestVersions(String app, String firmware, String resource) {
        releases.setNewest(app, firmware, resource);
    }

    // ---- routing ---------------------------------------------------------------------------

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    void prefix(String path, Handler h) {
        prefixes.add(new Object[]{path, h});
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Http.Req r = new Http.Req(ex, path);
            Handler h = routes.get(path);
            if (h == null && path.endsWith("/")) {
                h = routes.get(path.substring(0, path.length() - 1));
            }
            if (h == null) {
                for (Object[] p : prefixes) {
                    if (path.startsWith((String) p[0])) {
                        h = (Handler) p[1];
                        break;
                    }
                }
            }
            log(r);
            if (h == null) {
                Http.json(ex, 404, Http.fail(404, "no such path: /" + path));
                return;
            }
            h.handle(r);
        } catch (IOException | RuntimeException e) {
            System.out.println("[backend] failed: " + e);
            try {
                Http.json(ex, 500, Http.fail(500, "server error: " + e.getMessage()));
            } catch (IOException | RuntimeException ignored) {
                // the reply had already started
            }
        } finally {
            ex.close();
        }
    }

    private static void log(Http.Req r) {
        System.out.println("[backend] " + r.method + " /" + r.path + " " + r.p.toJSONString());
    }

    // ---- files -----------------------------------------------------------------------------

    /** Stores a file under dataDir/files/rel and returns its URL for this request's host. */
    String saveFile(Http.Req r, String rel, byte[] data) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, rel).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath())) {
            throw new IOException("file name leaves the data dir: " + rel);
        }
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return r.base() + "/files/" + rel;
    }

    private void serveFile(Http.Req r) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, r.path.substring("files/".length())).getCanonicalFile();
        if (!f.toPath().startsWith(root.toPath()) || !f.isFile()) {
            Http.json(r.ex, 404, Http.fail(404, "no such file"));
            return;
        }
        Http.file(r.ex, typeOf(f.getName()), Files.readAllBytes(f.toPath()));
    }

    static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".wav")) {
            return "audio/wav";
        } else if (n.endsWith(".zip")) {
            return "application/zip";
        } else if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (n.endsWith(".txt") || n.endsWith(".log") || n.endsWith(".csv")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        BackendServer s = start(port);
        System.out.println("backend stand-in at " + s.url() + " (data in " + s.dataDir + ")");
    }
}
