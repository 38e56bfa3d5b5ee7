/*
 * Installs a process-wide uncaught-exception hook. It records the crash's stack trace through
 * CLog's upload level, then passes the crash to the previously installed handler. If there was
 * none, it waits five seconds and kills its own process.
 */
package com.cm.speech.ashmem.log;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的应用异常并将异常信息上传到服务器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler sInstance = new CrashHandler();
    public Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    public Context mContext;

    public static CrashHandler getInstance(){
        return sInstance;
    }

    public void init(Context context){
        // The previous default handler is saved before being replaced, so crashes still reach it.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);

        uploadExceptionToServer(sw.toString());

        if(mDefaultCrashHandler != null){
            mDefaultCrashHandler.uncaughtException(thread,throwable);
        }else{
            try {
                // If this pause is interrupted, the interruption itself is logged through the same
                // upload path before the kill.
                Thread.sleep(5000);
            } catch (InterruptedException e){
                getInstance().uploadExceptionToServer(e.toString());
            }

            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    public void uploadExceptionToServer(String excep) {
        CLog.u("exception", excep);
    }
}
