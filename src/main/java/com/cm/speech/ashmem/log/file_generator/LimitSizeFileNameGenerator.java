package com.cm.speech.ashmem.log.file_generator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * 类似 RollingFileAppender 。
 * 当当前 log 文件的大小超过 maxSize 时，产生新的 log 文件。
 */
public class LimitSizeFileNameGenerator implements FileNameGenerator {
    /**
     * 1,048,576 bytes; the default limit below is 5 * MB = 5,242,880 bytes.
     */
    public static final long MB = 1 * 1024 * 1024;
    public String mFileName;
    public long mMaxLogSize;
    public File mCurLogFile;

    public LimitSizeFileNameGenerator(String baseName) {
        this(baseName, 5 * MB);
    }

    public LimitSizeFileNameGenerator(String baseName, long maxSize) {
        mFileName = baseName;
        mMaxLogSize = maxSize;
    }

    @Override
    public String generateFileName(File logDir) {
        // Rescans the directory only on the first call or once the current file reaches the limit.
        // A file that does not exist yet reports length 0, so it keeps being used.
        if (mCurLogFile == null || mCurLogFile.length() >= mMaxLogSize) {
            mCurLogFile = getCurLogFile(logDir);
        }

        return mCurLogFile.getName();
    }

    /**
     * The order matters: the index is read from the newest file before the oldest one is deleted.
     */
    private File getCurLogFile(File logDir) {
        File[] files = getExistLogFiles(logDir);
        int curLogIndex = getCurLogFileIndex(files);
        deleteExistLogFiles(files);
        // Builds e.g. "app.log.3" from base "app.log" and index 3.
        String curLogFileName = String.format(Locale.CHINA, "%s.%d", mFileName, curLogIndex);
        return new File(logDir, curLogFileName);
    }

    private File[] getExistLogFiles(File logDir) {
        File[] files = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Matches every "<base>.<anything>" file, including ones whose suffix is not a
                // number.
                return name.startsWith(mFileName + ".");
            }
        });

        // listFiles returns null for a missing or unreadable directory; treated as "no files".
        if (files == null) {
            return new File[0];
        }

        // Sorted by modification time, oldest first, so the last entry is the file written most
        // recently.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o1.lastModified(), o2.lastModified());
            }
        });
        return files;
    }

    private int getCurLogFileIndex(File[] files) {
        int curLogIndex = 0;
        try {
            if (files.length > 0) {
                File lastFile = files[files.length - 1];
                String lastFileName = lastFile.getName();
                // The index is the text after the last dot. A non-numeric suffix throws and is
                // swallowed, so the index falls back to 0.
                int startIndex = lastFileName.lastIndexOf('.') + 1;
                String indexStr = lastFileName.substring(startIndex);
                curLogIndex = Integer.valueOf(indexStr);
                // Only a file strictly larger than the limit advances the index. A file of exactly
                // mMaxLogSize keeps its index and is reused.
                if (files[files.length - 1].length() > mMaxLogSize) {
                    curLogIndex += 1;
                }
            }
        } catch (Exception e) {
        }
        return curLogIndex;
    }

    /**
     * 已有文件超过两个时，删除最旧的一个。
     */
    private void deleteExistLogFiles(File[] files) {
        // Counts files as they were before the new one is opened, and removes only the single
        // oldest per rotation.
        if (files.length > 2) {
            files[0].delete();
        }
    }
}
