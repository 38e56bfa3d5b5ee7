/*
 * Turns one timing broadcast into report text for a receiver. Each run passes the intent's time
 * extra to the LogReciver setter chosen by its type extra. It then appends the log extra to the
 * receiver's pending text, but only when the tag extra exceeds getMinLatency. A "back2app" event
 * also writes four differences of the stored times to the pending log, gives that log to the
 * listener if one is set, and clears both builders.
 */
package asr.speedlog;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class LogBroadcastTask implements Runnable {
    public final LogReciver receiver;
    public final Intent         intent;

    public LogBroadcastTask(LogReciver log, Intent intent) {

        this.receiver = log;
        this.intent = intent;
    }

    @Override
    public void run() {


        // A missing tag extra yields -1, which the tag check below rejects unless getMinLatency
        // returns something smaller.
        long vv = intent.getLongExtra("tag", -1);
        String str = intent.getStringExtra("log");
        String type = intent.getStringExtra("type");
        String para = intent.getStringExtra("param");
        // An absent param becomes "", so the connection line below never shows "null".
        if (TextUtils.isEmpty(para)) {
            para = "";
        }

        Log.d("LogReciver", "recive：：：" + type);
        long time = intent.getLongExtra("time", 0);


        // Each type literal differs, so a broadcast reaches at most one setter; an unknown type
        // sets nothing but still goes through the tag check.
        if (TextUtils.equals(type, "connb")) {
            LogReciver.setRecordStart(time);
        }
        if (TextUtils.equals(type, "conna")) {
            LogReciver.setRecordEnd(time);

        }
        if (TextUtils.equals(type, "sendend")) {
            LogReciver.setSampleCount(time);
        }
        if (TextUtils.equals(type, "recive")) {
            LogReciver.setTotalBytes(time);

        }
        if (TextUtils.equals(type, "first_data")) {
            LogReciver.setPacketCount(time);
        }
        if (TextUtils.equals(type, "last_data")) {
            LogReciver.setLastLatency(time);
        }
        if (TextUtils.equals(type, "back2app")) {
            LogReciver.setMaxLatency(time);
        }


        Log.e("LogReciver11111", "tag:" + vv + ";lastTag:" + LogReciver.getMinLatency());
        // Tags must strictly increase: a broadcast whose tag equals or is below the last accepted
        // one adds no text and triggers no report.
        if (vv > LogReciver.getMinLatency()) {
            LogReciver.setMinLatency(vv);
            LogReciver.getPendingText(receiver).append(str);

            Log.e("LogReciver11111", "type:" + type);

            if (TextUtils.equals(type, "back2app")) {
                // Each figure subtracts values stored by earlier broadcasts, e.g. with 1500 stored
                // for "back2app" and 1200 for "first_data" the first line shows 300; an event that
                // never arrived contributes whatever its getter still returns.
                LogReciver.getPendingLog(receiver).append("demo 发送首包，到mt结束：" + (-LogReciver.getPacketCount() + LogReciver.getMaxLatency()) + "====\n\n");
                LogReciver.getPendingLog(receiver).append("demo 发送负包，到mt结束：" + (-LogReciver.getLastLatency() + LogReciver.getMaxLatency()) + "====\n\n");
                LogReciver.getPendingLog(receiver).append("sdk发送负包，到收到结果：" + (LogReciver.getTotalBytes() - LogReciver.getSampleCount()) + "\n\n");
                LogReciver.getPendingLog(receiver).append("sdk建立tcp连接耗时：" + (LogReciver.getRecordEnd() - LogReciver.getRecordStart()) + ";;;;;" + para + "\n\n");
                LogReciver.getPendingLog(receiver).append("details\n\n");
                LogReciver.getPendingLog(receiver).append("details\n");

                Log.e("LogReciver11111", LogReciver.getPendingLog(receiver).toString() + LogReciver.getPendingText(receiver).toString());

                if (LogReciver.getListener() != null)
                    LogReciver.getListener().onLog(LogReciver.getPendingLog(receiver).toString());

                // The tag stored by setMinLatency is not reset here, so later broadcasts must
                // still carry larger tags.
                LogReciver.setPendingText(receiver, new StringBuilder());
                LogReciver.setPendingLog(receiver, new StringBuilder());
            }

        }
    }
}
