/*
 * Collects timing values for one request in a shared fastjson object and, after each request,
 * decides whether to send them through TcpHelper before resetting. resetStats fills seven keys
 * with "-1", putStat adds or replaces a key, and reportResult adds the timeout flag and elapsed
 * time, sends, then resets.
 */
package asr.speedlog;

import android.content.Context;
import android.util.Log;

import app.evderia.TcpHelper;

import com.alibaba.fastjson.JSONObject;

import speech.config.BaseConfigController;

public class SpeedStats {

    public static JSONObject stats;

    public static void resetStats() {
        Log.d("SpeedLogUtils", "init");
        stats = null;
        stats = new JSONObject();
        stats.put("connect_time", "-1");
        stats.put("first_time", "-1");
        stats.put("result_time", "-1");
        stats.put("jicheng_time", "-1");
        stats.put("tts_time", "-1");
        stats.put("first_block_time", "-1");
        stats.put("timeout", "-1");
    }
    public static void putStat(String key, String value) {
        Log.d("SpeedLogUtils", "key:" + key + ";value:" + value);

        if (stats == null) {
            stats = new JSONObject();
        }
        stats.put(key, value);
    }

    public static void reportResult(Context context, long start) {
        Log.d("SpeedLogUtils", " do uploadload");

        long totalTime = System.currentTimeMillis() - start;
        // The flag uses a fixed 8000 ms, independent of maxTime; e.g. 3000 ms elapsed with maxTime
        // 2000 is sent with timeout "0".
        if (totalTime >= 8000) {
            putStat("timeout", "1");
        } else {
            putStat("timeout", "0");
        }
        putStat("result_app_time", String.valueOf(totalTime));

        // tcp report
        long maxTime = BaseConfigController.getInstance().getTcpTimeout(context); // 最大时长
        Log.d("SpeedLogUtils", "totalTime:" + totalTime + ";" + "maxTime:" + maxTime);

        // A maxTime of 0 or below disables sending; with maxTime 2000, 2500 ms elapsed sends and
        // 1500 ms does not, and the stats are reset either way.
        if (maxTime > 0 && (totalTime > maxTime)) {
            String vv = stats.toJSONString();
            TcpHelper.getInstance().sendLog(context, vv);
        }

        // reset here
        resetStats();
    }
}
