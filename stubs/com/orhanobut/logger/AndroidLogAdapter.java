// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

import android.util.Log;

/** Writes every log call to logcat under the tag "Logger" (or the call's own tag), split into chunks logcat accepts. */
public class AndroidLogAdapter implements LogAdapter {
    private static final String DEFAULT_TAG = "Logger";
    private static final int CHUNK = 4000;

    public AndroidLogAdapter() {
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        String t = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        String m = message == null ? "null" : message;
        if (m.isEmpty()) {
            Log.println(priority, t, m);
            return;
        }
        for (int i = 0; i < m.length(); i += CHUNK) {
            Log.println(priority, t, m.substring(i, Math.min(m.length(), i + CHUNK)));
        }
    }
}
