package com.aldazo.speechsynthesizer.publicutility;

import android.util.Log;

/**
 * Log lines of the synthesis client at or above a level (android.util.Log levels).
 */
public class SpeechLogger {
    public static final String TAG = "SpeechSynthesizer";
    public static volatile int logLevel = Log.WARN;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void logD(String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void logI(String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void logE(String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(TAG, msg);
        }
    }
}
