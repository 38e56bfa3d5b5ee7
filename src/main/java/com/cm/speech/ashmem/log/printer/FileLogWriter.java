package com.cm.speech.ashmem.log.printer;

import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ashmem.log.RuntimeUtil;
import com.cm.speech.ashmem.log.file_generator.FileNameGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogWriter {
    public static final String TAG = "FileLogWriter";
    public FileNameGenerator mLogFileNameGenerator;
    public String mLogDirPath;
    public File mLogFileDir = null;
    public BufferedWriter mWriter = null;
    public File mCurFile = null;


    public LogFileFlag mLogFileFlag = new LogFileFlag();

    public FileLogWriter(String logDir, FileNameGenerator generator) {
        mLogDirPath = logDir;
        mLogFileNameGenerator = generator;
    }

    public void setLogDir(String logDir) {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        Log.i(TAG, "setLogDir:" + logDir);
        mLogDirPath = logDir;
        // Cleared so the next write rebuilds the directories from the new path.
        mLogFileDir = null;
        mLogFileFlag.mLogProcessDir = null;
    }

    public void write(String log) {
        try {
            // Order: directory first, then the file (which needs the directory), then the line.
            createLogFileDir(mLogDirPath);
            checkLogWriter();
            writeLog(log);
        } catch (Exception e) {
            Log.w(TAG, "Write Log Failed!", e);
            // Clearing mCurFile forces the next write to reopen a file.
            mCurFile = null;
        }
    }

    private void closeWritingFile() {
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.w(TAG, " Close Log File Error! ", e);
            }
        }
        // The flag file is removed together with the writer.
        mLogFileFlag.deleteFlagFile();
    }

    private void createLogFileDir(String logDirPath) {
        if (mLogFileDir == null) {
            mLogFileDir = new File(logDirPath);
        }
        if (!mLogFileDir.exists()) {
            boolean result = mLogFileDir.mkdirs();
            Log.e(TAG, " Create Log File Dir: " + result);
        }

        mLogFileFlag.initLogProcessDir(mLogFileDir);
    }

    private void checkLogWriter() throws IOException {
        File todayLogFileName = getCurFileName();
        // The writer is kept only if the generated name is unchanged, the file still exists and
        // this process's flag file is present. Deleting either file makes the next write reopen.
        boolean nameEq = todayLogFileName.equals(mCurFile) && (mCurFile.exists());
        boolean suckStateFlagResult = mLogFileFlag.flagFileExist();
        if (nameEq && suckStateFlagResult) {
            return;
        }

        Log.d(TAG, " Switch Log File: From: " + mCurFile + " TO " + todayLogFileName);

        // 关闭当前文件，打开新文件
        closeWritingFile();
        openWritingFile(todayLogFileName);
    }

    private void openWritingFile(File todayLogFileName) throws IOException {
        mCurFile = todayLogFileName;
        // Append mode, so switching back to an existing file keeps its content.
        mWriter = new BufferedWriter(new FileWriter(mCurFile, true));
        mLogFileFlag.createFlagFile();
    }

    private File getCurFileName() {
        String fileName = mLogFileNameGenerator.generateFileName(mLogFileDir);
        return new File(mLogFileDir, fileName);
    }

    private void writeLog(String log) throws IOException {
        if (mWriter == null) {
            return;
        }
        mWriter.write(log);
        mWriter.newLine();
        // Flushed after every line so each write reaches the file at once.
        mWriter.flush();
    }

    /**
     * 定义进程标记的处理逻辑
     */
    private class LogFileFlag {

        public File mLogProcessFile = null;
        public File mLogProcessDir = null;

        public void createFlagFile() {
            // Flag lives in <logDir>/.tmp, named after the current log file plus the process
            // abbreviation.
            mLogProcessFile = new File(mLogProcessDir, mCurFile.getName() + RuntimeUtil.getProcNameAbbr());
            Log.e(TAG, "RuntimeUtil.getProcNameAbbr() = " + RuntimeUtil.getProcNameAbbr());
            try {
                mLogProcessFile.createNewFile();
            } catch (IOException e) {
            }
        }

        public void deleteFlagFile() {
            if (mLogProcessFile != null) {
                mLogProcessFile.delete();
                mLogProcessFile = null;
            }
        }

        public boolean flagFileExist() {
            return mLogProcessFile != null && mLogProcessFile.exists();
        }

        public void initLogProcessDir(File curLogFileDir) {
            if (mLogProcessDir == null) {
                mLogProcessDir = new File(curLogFileDir, ".tmp");
            }
            if (!mLogProcessDir.exists()) {
                mLogProcessDir.mkdirs();
            }
        }
    }
}
