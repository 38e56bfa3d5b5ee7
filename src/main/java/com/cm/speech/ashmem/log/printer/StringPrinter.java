package com.cm.speech.ashmem.log.printer;

import android.os.Process;

import com.cm.speech.ashmem.log.LogLevel;
import com.cm.speech.ashmem.log.RuntimeUtil;

import app.speech.PrefsHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class StringPrinter implements Printer {
    public DateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA);

    @Override
    public final void println(int level, String tag, String msg) {
        DateFormat dateFormat = mDateFormat;
        String networkTime;
        synchronized (dateFormat) {
            networkTime = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        String processID = String.format(Locale.CHINA, "P:%s(%d)", RuntimeUtil.getProcNameAbbr(), Process.myPid());
        String threadID = String.format(Locale.CHINA, "T:%s(%d)", Thread.currentThread().getName(), Process.myTid());
        String log = LogLevel.getShortLevelName(level);
        // Stays a single space when there is no app context.
        String SID = " ";
        // 从偏好设置中读取当前会话 sid
        if (RuntimeUtil.getAppContext() != null && PrefsHelper.get(RuntimeUtil.getAppContext(), "asrSin", "sid", "") != null) {
            SID = (String) PrefsHelper.get(RuntimeUtil.getAppContext(), "asrSin", "sid", "");
        }

        // E.g. "<MM-dd HH:mm:ss.SSS> P:<abbr>(1234) T:main(1234) <level>/<tag> <sid> <msg>".
        String msgs = String.format(Locale.CHINA, "%s %s %s %s/%s %s %s", networkTime, processID, threadID, log, tag, SID, msg);
        println(level, msgs);

    }

    public abstract void println(int level, String msg);
}
