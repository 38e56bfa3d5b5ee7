// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

import android.os.Handler;

/**
 * Passes each formatted line to a Handler (the app's file-writing handler on its own thread) as
 * Message.obj (a String), with the priority as Message.what, so the file write happens off the
 * logging thread and in order.
 */
public class DiskLogStrategy implements LogStrategy {
    private final Handler handler;

    public DiskLogStrategy(Handler handler) {
        if (handler == null) throw new NullPointerException("handler");
        this.handler = handler;
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (message == null) return;
        handler.sendMessage(handler.obtainMessage(priority, message));
    }
}
