/*
 * Works out which of the app's processes the code runs in and records it in static flags and a
 * short name. The process name comes from /proc/self/cmdline. When that file is missing,
 * unreadable or empty, it comes from ActivityManager, using the context passed to setAppContext.
 * initProcessInfo then classifies the name by its colon suffix, so it should run after
 * setAppContext when the fallback may be needed.
 */
package com.cm.speech.ashmem.log;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

public class RuntimeUtil {

    public static final String TAG = RuntimeUtil.class.getSimpleName();

    /**
     * These default to false and only initProcessInfo sets them; nothing here clears one.
     */
    public static boolean sIsMainProcess = false;
    public static boolean sIsMediaProcess = false;
    public static boolean sIsUploadProcess = false;
    public static boolean sIsOtherProcess = false;
    public static boolean sIsAudioProcess = false;
    public static boolean sIsStatProcess = false;

    public static Context getAppContext() {
        return sAppContext;
    }

    public static final String MEDIA_PROCESS_NAME = ":media";
    public static final String UPLOAD_PROCESS_NAME = ":upload";
    public static final String OTHER_PROCESS_NAME = ":other";
    public static final String AUDIO_PROCESS_NAME = ":audio";
    public static final String STAT_PROCESS_NAME = ":stat";
    public static final String ASR_PROCESS_NAME = ":asr";
    /**
     * Stays empty until initProcessInfo runs.
     */
    public static String sProcNameAbbr = "";

    public static Context sAppContext = null;

    public static void setAppContext(Context appContext) {
        sAppContext = appContext;
    }

    public static String getProcNameAbbr() {
        return sProcNameAbbr;
    }

    public static String getProcessName() {
        // Read the process name from /proc/self/cmdline, falling back to the ActivityManager
        File f = new File("/proc/self/cmdline");
        if (f.exists() && !f.isDirectory()) {
            BufferedReader cmdReader = null;
            try {
                cmdReader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                // cmdline holds NUL-separated arguments with no newline, so readLine returns the
                // whole content. trim then strips leading and trailing characters up to U+0020,
                // which includes NUL padding.
                String name = cmdReader.readLine();
                if (!TextUtils.isEmpty(name)) {
                    return name.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cmdReader != null) {
                    try {
                        cmdReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return getProcessNameByProcessInfo();
    }

    /**
     * Without a context this returns an empty string. Otherwise it looks for the running-process
     * entry whose pid matches this process and, if none matches, uses the application's default
     * process name.
     */
    public static String getProcessNameByProcessInfo() {
        if (sAppContext == null) {
            return "";
        }
        int my_id = android.os.Process.myPid();
        android.app.ActivityManager.RunningAppProcessInfo info;
        android.app.ActivityManager mActivityManager =
            (android.app.ActivityManager)sAppContext.getSystemService(
                android.content.Context.ACTIVITY_SERVICE
            );
        Iterator<android.app.ActivityManager.RunningAppProcessInfo> i =
            mActivityManager.getRunningAppProcesses().iterator();
        while (i.hasNext()) {
            info = (android.app.ActivityManager.RunningAppProcessInfo)(i.next());
            if (my_id == info.pid) {
                return info.processName;
            }
        }
        return sAppContext.getApplicationInfo().processName;
    }

    /**
     * A name without a colon, including an empty string, marks the main process and keeps the full
     * name as the abbreviation; e.g. com.example.app:media instead sets sIsMediaProcess and
     * abbreviation media.
     */
    public static void initProcessInfo() {
        String processName = getProcessName();
        Log.e(TAG, "procName = " + processName);

        if (!processName.contains(":")) {
            sIsMainProcess = true;
            sProcNameAbbr = processName;
            return;
        }

        // Checks run in this order and the first suffix found anywhere in the name wins; a name
        // with :asr sets sIsStatProcess with abbreviation asr.
        if (processName.contains(MEDIA_PROCESS_NAME)) {
            sProcNameAbbr = MEDIA_PROCESS_NAME.replace(":", "");
            sIsMediaProcess = true;
        } else if (processName.contains(UPLOAD_PROCESS_NAME)) {
            sProcNameAbbr = UPLOAD_PROCESS_NAME.replace(":", "");
            sIsUploadProcess = true;
        } else if (processName.contains(OTHER_PROCESS_NAME)) {
            sProcNameAbbr = OTHER_PROCESS_NAME.replace(":", "");
            sIsOtherProcess = true;
        } else if (processName.contains(AUDIO_PROCESS_NAME)) {
            sProcNameAbbr = AUDIO_PROCESS_NAME.replace(":", "");
            sIsAudioProcess = true;
        } else if (processName.contains(STAT_PROCESS_NAME)) {
            sIsStatProcess = true;
            sProcNameAbbr = STAT_PROCESS_NAME.replace(":", "");
        } else if (processName.contains(ASR_PROCESS_NAME)) {
            sIsStatProcess = true;
            sProcNameAbbr = ASR_PROCESS_NAME.replace(":", "");
        } else {
            // Any other suffix, such as :remote, throws, so each new process name needs a branch
            // here.
            throw new IllegalStateException("Unknown process name: " + processName);
        }
    }
}
