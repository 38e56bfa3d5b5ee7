package com.cm.speech.ashmem.log.file_generator;

import android.text.TextUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 类似于 DailyRollingFileAppender，按照时间产生 log 文件。
 */
public class DateFileNameGenerator implements FileNameGenerator {

    /**
     * Time of the cached name's creation; 0 before the first call, so the first call always builds
     * a name.
     */
    public long mLastFileNameTimeStamp;
    public String mLastFileName;
    public String mFilePrefix;
    /**
     * Formats in the default time zone, like the Calendar in isSameDay, so the name's date and the
     * day comparison agree.
     */
    public DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public DateFileNameGenerator(String filePrefix) {
        mFilePrefix = filePrefix;
    }

    /**
     * Compares calendar days in the default time zone, not 24-hour spans.
     */
    private boolean isSameDay(long preTimeStamp, long curTimeStamp) {
        Calendar preCalendar = Calendar.getInstance(Locale.CHINA);
        preCalendar.setTimeInMillis(preTimeStamp);

        Calendar curCalendar = Calendar.getInstance(Locale.CHINA);
        curCalendar.setTimeInMillis(curTimeStamp);
        return preCalendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR) &&
                preCalendar.get(Calendar.DAY_OF_YEAR) == curCalendar.get(Calendar.DAY_OF_YEAR);
    }


    @Override
    public String generateFileName(File logDir) {
        long now = System.currentTimeMillis();
        // Rebuilds the name only when the day changes or no name exists yet; otherwise every call
        // on the same day returns the same string.
        if (!isSameDay(mLastFileNameTimeStamp, now) || TextUtils.isEmpty(mLastFileName)) {
            // Name is prefix + yyyy-MM-dd + fixed suffix; a null prefix becomes the text "null".
            mLastFileName = mFilePrefix + mDateFormat.format(new Date(now)) + ".com.cm.speech.log";
            mLastFileNameTimeStamp = now;
        }
        return mLastFileName;
    }
}
