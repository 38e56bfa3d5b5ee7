/*
 * Stand-in for the app's backend (no such server is reachable from here): app and device release
 * checks of the local test server (app_check, ota_check, baiyang_check, v1/api/release/app,
 * v1/api/release/device), the files they point at, and log uploads.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ReleaseEndpoints {
    private final BackendServer server;
    private volatile String newestApp = "1.2.0";
    private final String minApp = "1.0.0";
    private volatile String newestFirm = "1.00.52";
    private volatile String newestRes = "1.00.52";
    private final String minFirm = "1.00.49";
    private final String minRes = "1.00.49";
    private final long createTime = System.currentTimeMillis();
    private final Map<String, String> md5s = new ConcurrentHashMap<>();
    private final List<JSONObject> logs = new ArrayList<>();

    ReleaseEndpoints(BackendServer server) {
        this.server = server;
        server.route("app_check", this::appCheck);
        server.route("ota_check", r -> deviceCheck(r, false));
        server.route("baiyang_check", r -> deviceCheck(r, true));
        server.route("v1/api/release/app", this::releaseApp);
        server.route("v1/api/release/device", this::releaseDevice);
        server.route("v1/api/upload/log/app", this::logRecord);
        server.prefix("app/android/", this::logFile);
    }

    void setNewest(String app, String firm, String res) {
        if (app != null) {
            newestApp = app;
        }
        if (firm != null) {
            newestFirm = firm;
        }
        if (res != null) {
            newestRes = res;
        }
    }

    /** Makes (once) a small binary for a release file and returns its URL; md5 kept in md5s. */
    private synchronized String releaseFile(Http.Req r, String name) throws IOException {
        File f = new File(new File(server.dataDir, "files/release"), name);
        if (!f.isFile()) {
            byte[] data = new byte[64 * 1024];
            byte[] head = ("stand-in release file " + name + "\n").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, data, 0, head.length);
            for (int i = head.length; i < data.length; i++) {
                data[i] = (byte) (i * 31 + name.hashCode());
            }
            server.saveFile(r, "release/" + name, data);
            md5s.put(name, Http.md5Hex(data));
        } else if (!md5s.containsKey(name)) {
            md5s.put(name, Http.md5Hex(java.nio.file.Files.readAllBytes(f.toPath())));
        }
        return r.base() + "/files/release/" + name;
    }

    /** {appId, app_version, system} -> result {app_version, version, content, dl_url, upgrade 0/1/2}. */
    private void appCheck(Http.Req r) throws IOException {
        String current = r.str("app_version");
        if (current.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "app_version missing"));
            return;
        }
        int upgrade = Http.compareVersions(current, newestApp) >= 0 ? 0
                : Http.compareVersions(current, minApp) < 0 ? 2 : 1;
        Http.json(r.ex, 200, Http.ok(Http.obj("app_version", newestApp, "version", newestApp,
                "content", "Version " + newestApp + ": fixes and improvements.",
                "dl_url", releaseFile(r, "app-" + newestApp + ".apk"), "upgrade", upgrade)));
    }

    /**
     * ota_check (first-generation device) / baiyang_check (later ones). {appId, app_version, sn,
     * system} plus kernel (resource version) and rootfs (firmware version), or firm, res, at, id.
     * When a token is sent it must be valid (ret 3 otherwise).
     */
    private void deviceCheck(Http.Req r, boolean later) throws IOException {
        if (!r.str("at").isEmpty() && server.accounts.user(r) == null) {
            return;
        }
        String firm = !r.str("rootfs").isEmpty() ? r.str("rootfs") : r.str("firm");
        String res = !r.str("kernel").isEmpty() ? r.str("kernel") : r.str("res");
        if (firm.isEmpty() && res.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "device versions missing (firm/res or rootfs/kernel)"));
            return;
        }
        boolean firmNew = Http.compareVersions(firm, newestFirm) >= 0;
        boolean resNew = Http.compareVersions(res, newestRes) >= 0;
        String kind = later ? "v2" : "v1";
        JSONObject result = Http.obj(
                "latest_version", firmNew && resNew,
                "mandatory", Http.compareVersions(firm, minFirm) < 0,
                "latest_firm", newestFirm,
                "latest_res", newestRes,
                "last_rootfs", newestFirm,
                "last_kernel", newestRes,
                "firm", releaseFile(r, kind + "-firm-" + newestFirm + ".bin"),
                "res", releaseFile(r, kind + "-res-" + newestRes + ".bin"),
                // V2 devices get the image versions (kernel = resource, rootfs = firmware, as the
                // app sends them) and fetch the images themselves through kurl/rurl
                "rootfs", newestFirm,
                "kernel", newestRes);
        Http.json(r.ex, 200, Http.ok(result));
    }

    private static JSONObject statusReply(int status, Object result) {
        JSONObject o = Http.obj("status", status, "timestamp", System.currentTimeMillis());
        if (result != null) {
            o.put("result", result);
        }
        return o;
    }

    /** GET ?manufacturer&project&release&type -> {status, timestamp, result{release, mustUpgrade, downloadUrl, appSupportRelease[..]}}. */
    private void releaseApp(Http.Req r) throws IOException {
        String manufacturer = r.str("manufacturer");
        String project = r.str("project");
        if (manufacturer.isEmpty() || project.isEmpty() || "null".equals(project)) {
            Http.json(r.ex, 200, statusReply(400, null));
            return;
        }
        JSONArray supported = new JSONArray();
        // the app compares "latest" with "<resource version>-<firmware version>" of the device
        for (String latest : new String[]{newestRes + "-" + newestFirm, minRes + "-" + minFirm}) {
            supported.add(Http.obj("manufacturer", manufacturer, "project", project, "latest", latest,
                    "release", new JSONArray(java.util.Arrays.asList(minFirm, newestFirm))));
        }
        String release = r.str("release");
        JSONObject result = Http.obj(
                "manufacturer", manufacturer,
                "project", project,
                "release", newestApp,
                "readme", "Version " + newestApp,
                "createTime", createTime,
                "bucket", "firmware",
                "downloadUrl", releaseFile(r, "app-" + newestApp + ".apk"),
                "mustUpgrade", !release.isEmpty() && Http.compareVersions(release, minApp) < 0,
                "appSupportRelease", supported);
        Http.json(r.ex, 200, statusReply(0, result));
    }

    /** GET ?manufacturer&project&release&region -> {status, timestamp, result{firmware{file,release,md5}, resource{..}, ..}}. */
    private void releaseDevice(Http.Req r) throws IOException {
        String manufacturer = r.str("manufacturer");
        String project = r.str("project");
        String release = r.str("release");
        if (manufacturer.isEmpty() || project.isEmpty()) {
            Http.json(r.ex, 200, statusReply(400, null));
            return;
        }
        // release is a "latest" of v1/api/release/app: "<resource version>-<firmware version>"
        String relRes = release.lastIndexOf('-') > 0 ? release.substring(0, release.lastIndexOf('-')) : newestRes;
        String rel = release.isEmpty() ? newestFirm : release.substring(release.lastIndexOf('-') + 1);
        if (!rel.equals(newestFirm) && !rel.equals(minFirm)) {
            Http.json(r.ex, 200, statusReply(404, null));
            return;
        }
        String region = r.str("region").isEmpty() ? "en-us" : r.str("region");
        String firmFile = manufacturer + "_" + project + "_firm_" + rel + ".bin";
        String resFile = manufacturer + "_" + project + "_res_" + region + "_" + relRes + ".bin";
        for (String name : new String[]{firmFile, resFile}) {
            releaseFile(r, name);
            // the app fetches these through Azure: container translate-private, blob dev/<file>
            server.blobs.put("translate-private", "dev/" + name,
                    java.nio.file.Files.readAllBytes(new File(server.dataDir, "files/release/" + name).toPath()));
        }
        JSONObject result = Http.obj(
                "manufacturer", manufacturer, "project", project, "release", rel,
                "createTime", createTime, "readme", "Device release " + rel, "bucket", "firmware",
                "firmware", Http.obj("file", firmFile, "release", rel, "md5", md5s.get(firmFile)),
                "resource", Http.obj("file", resFile, "release", relRes, "md5", md5s.get(resFile)),
                "androidVersion", new JSONArray(java.util.Arrays.asList(minApp, newestApp)),
                "iosVersion", new JSONArray(java.util.Arrays.asList(minApp, newestApp)));
        Http.json(r.ex, 200, statusReply(0, result));
    }

    /** Form {path, createTime, code, appType, appVersion}: notes an uploaded log zip. */
    private void logRecord(Http.Req r) throws IOException {
        if (r.str("code").isEmpty() || r.str("path").isEmpty()) {
            Http.json(r.ex, 200, statusReply(400, null));
            return;
        }
        JSONObject entry = Http.obj("path", r.str("path"), "createTime", r.str("createTime"), "code", r.str("code"),
                "appType", r.str("appType"), "appVersion", r.str("appVersion"));
        synchronized (logs) {
            logs.add(entry);
        }
        Http.json(r.ex, 200, statusReply(0, entry));
    }

    /** POST app/android/PRODUCT/VERSION?type=..&image=NAME: the body (raw or multipart) is stored. */
    private void logFile(Http.Req r) throws IOException {
        String[] parts = r.path.split("/");
        if (parts.length < 4 || !"POST".equals(r.method)) {
            Http.json(r.ex, 400, Http.fail(1, "expected POST app/android/PRODUCT/VERSION"));
            return;
        }
        String name = r.str("image").isEmpty() ? System.currentTimeMillis() + ".log" : new File(r.str("image")).getName();
        byte[] data = r.part(null) != null ? r.part(null).data : r.body;
        String url = server.saveFile(r, "logs/" + parts[2] + "/" + parts[3] + "/" + name, data);
        Http.json(r.ex, 200, Http.ok(Http.obj("url", url, "size", data.length)));
    }
}
