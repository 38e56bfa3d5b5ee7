/*
 * Stand-in for the speech SDK's SN service (no such server is reachable from here): answers the
 * device app-info request (speech/sninfo, a JSON body with sn, uid, snType, version, ...) from the
 * SNs it knows as registered, in the shape the app's ChinaBean and InterAuthConfigBean read.
 */
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SnInfoEndpoints {
    /** Region of a registered device: "global" (international), "taiwan" or "mainland". */
    private final Map<String, String> regions = new ConcurrentHashMap<>();
    private final Map<String, Long> activated = new ConcurrentHashMap<>();

    SnInfoEndpoints(BackendServer server) {
        // the stand-in device's own SN is registered, as a sold device's would be
        register("SPK20240001", "global");
        server.route("speech/sninfo", this::snInfo);
    }

    void register(String sn, String region) {
        if (region == null) {
            regions.remove(sn);
            activated.remove(sn);
        } else {
            regions.put(sn, region);
            activated.putIfAbsent(sn, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * A registered SN: status 1 (domestic reading) and global "1" or its sku (international
     * reading), with a year of service from its first activation. Unknown SN: status 0 and a
     * message; an empty SN: ret 1.
     */
    private void snInfo(Http.Req r) throws IOException {
        String sn = r.str("sn");
        if (sn.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "sn is required"));
            return;
        }
        String region = regions.get(sn);
        JSONObject result = Http.obj("sn", sn, "disabled", false, "sdk_disabled", false,
                "secretid", Http.md5Hex(sn.getBytes(StandardCharsets.UTF_8)).substring(0, 16));
        if (region == null) {
            result.put("status", 0);
            result.put("record", false);
            result.put("active", "0");
            JSONObject reply = Http.ok(result);
            String msg = "Device " + sn + " is not registered";
            reply.put("msg", msg);
            reply.put("toast", msg);
            Http.json(r.ex, 200, reply);
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long since = activated.get(sn);
        result.put("status", 1);
        result.put("record", true);
        result.put("active", "1");
        result.put("active_time", (int) since);
        result.put("remain_time", (int) Math.max(0, since + 365L * 24 * 3600 - now));
        result.put("global", "global".equals(region) ? "1" : "0");
        result.put("sku", region);
        Http.json(r.ex, 200, Http.ok(result));
    }
}
