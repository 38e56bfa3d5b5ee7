/*
 * Routes log calls either to logcat or, for the top upload level, to a crash-log file plus an
 * upload request. println is the single filter: it drops messages below showLevel and those with a
 * null tag or message. Upload-level messages are written through the Logger file printer with a
 * caller location and echoed to logcat. Once init has supplied the log file, app id and version,
 * they are also handed to FileUpload. INFO output is further gated by InfoLogGate, and init must
 * run before the upload path does anything.
 */
package com.cm.speech.ashmem.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ashmem.log.lognet.FileUpload;

import app.speech.InfoLogGate;
import app.speech.TtsConfigFetcher;

import java.io.File;

public class CLog {
    /**
     * LogLevel.FATAL is 7, the same number as android.util.Log.ASSERT, so the standard e/w/i/d/v
     * calls never reach the upload branch; only u does.
     */
    public static final int upLoadLevel = LogLevel.FATAL;
    public static int showLevel = LogLevel.ALL;
    public static final String LOG_PREFIX = "ASR_SDK: ";
    public static boolean enableWriteLog = true;
    public static void enableWriteLog(boolean enable) {
        enableWriteLog = enable;
    }

    public static void setLogDir(String saveDir) {
        //ignore
    }

    public static void setShowLevel(int level) {
        showLevel = level;
    }

    /**
     * Takes a frame at a fixed depth of the current stack and formats it as file name, method and
     * line, like Foo.java.bar:42.
     */
    public static String getLineInfo() {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
        return ste.getFileName() + "." + ste.getMethodName() + ":" + ste.getLineNumber();
    }

    public static String getStackTraceString(Throwable throwable) {
        return android.util.Log.getStackTraceString(throwable);
    }

    public static void println(int priority, String tag, String msg) {
        // With the default showLevel of 2 everything passes; even showLevel NONE (7) keeps
        // upload-level messages, since 7 < 7 is false.
        if (priority < showLevel || tag == null || msg == null) {
            return;
        }
        if (priority == upLoadLevel) {
            if (mContext != null) {
                Logger logger = Logger.getIns(mContext);
                logger.printLog(priority, tag + " | " + getLineInfo(), msg);
            }
            
            android.util.Log.println(priority, tag, msg);

            if(file != null && !TextUtils.isEmpty(mappid) && !TextUtils.isEmpty(mversion)){   
                if(mContext != null){
                    // When a context is stored, the upload also needs TtsConfigFetcher to allow
                    // it; without a context the upload is requested unconditionally.
                    if (TtsConfigFetcher.isUploadAllowed(mContext)) {
                        FileUpload.uploadLog(file, mappid, mversion);
                    }
                } else {
                    FileUpload.uploadLog(file, mappid, mversion);
                }
            }
        } else if (priority != android.util.Log.INFO || InfoLogGate.isInfoLogAllowed(mContext)) {
            android.util.Log.println(priority, tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(android.util.Log.ERROR, tag, msg + '\n' + getStackTraceString(tr));
    }

    public static void e(String tag, Throwable tr) {
        println(android.util.Log.ERROR, tag, getStackTraceString(tr));
    }

    public static void w(String tag, String msg) {
        println(android.util.Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(android.util.Log.WARN, tag, msg + '\n' + getStackTraceString(tr));
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(android.util.Log.INFO, tag, msg + '\n' + getStackTraceString(tr));
    }

    public static void d(String tag, String msg) {
        println(android.util.Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(android.util.Log.DEBUG, tag, msg + '\n' + getStackTraceString(tr));
    }

    public static void v(String tag, String msg) {
        println(android.util.Log.VERBOSE, tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        println(android.util.Log.VERBOSE, tag, msg + '\n' + getStackTraceString(tr));
    }

    public static void u(String tag, String msg) {
        println(upLoadLevel, tag, msg);
    }
    public static Context mContext;
    public static String mappid ;
    public static String mversion ;
    public static File file;
    /**
     * Keeps the previous context when given null, records app id and version, points file at
     * exception.log.0 in the app's files directory, and requests an upload of it right away.
     */
    public static void init(Context context,String appid,String version) {
        if(context!=null){
            mContext = context;
        }
        mappid = appid;
        mversion = version;
        file = new File(context.getFilesDir().getAbsolutePath(), "exception.log.0");

        if(file != null){
            FileUpload.uploadLog(file, mappid, mversion);
        }

    }
}
