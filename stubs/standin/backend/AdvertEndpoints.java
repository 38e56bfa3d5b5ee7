/*
 * Stand-in for the app's backend (no such server is reachable from here): the splash advert of the
 * local test server (ads_splash) and the PNG image it points at, made in memory.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

final class AdvertEndpoints {
    static final int WIDTH = 360;
    static final int HEIGHT = 640;

    private final byte[] image = Media.png(WIDTH, HEIGHT, 0x2f7fd0);
    private final String id = Http.md5Hex(image).substring(0, 8);
    private final long start = System.currentTimeMillis() - 3600_000L;
    private final long end = System.currentTimeMillis() + 7L * 24 * 3600_000L;

    AdvertEndpoints(BackendServer server) {
        server.route("ads_splash", this::splash);
        server.route("media/advert.png", r -> Http.file(r.ex, "image/png", image));
    }

    /**
     * JSON {app_version, appId, system}. The advert runs from an hour before the server started to
     * a week after; outside that (it never is) or for a system other than android, ret 1.
     */
    private void splash(Http.Req r) throws IOException {
        String system = r.str("system");
        if (!system.isEmpty() && !"android".equalsIgnoreCase(system)) {
            Http.json(r.ex, 200, Http.fail(1, "no advert for " + system));
            return;
        }
        long now = System.currentTimeMillis();
        if (now < start || now > end) {
            Http.json(r.ex, 200, Http.fail(1, "no advert now"));
            return;
        }
        JSONArray actions = new JSONArray();
        actions.add(Http.obj("action_type", "0", "action_data", new JSONObject(),
                "position", Http.obj("x", 0, "y", 0, "w", WIDTH, "h", HEIGHT)));
        JSONObject ads = Http.obj(
                "ads_id", id,
                "ads_type", "1",
                "ads_content_uri", r.base() + "/media/advert.png",
                "ads_action_uri", "",
                "ads_timer", "3000",
                "ads_count", "3",
                "ads_startime", String.valueOf(start),
                "ads_endtime", String.valueOf(end),
                "ads_range", Http.obj("float", "0", "w", String.valueOf(WIDTH), "h", String.valueOf(HEIGHT)),
                "ads_actions", actions);
        Http.json(r.ex, 200, Http.ok(Http.obj("ads", ads)));
    }
}
