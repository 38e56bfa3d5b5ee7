/*
 * Holds one lazily built logger whose file printer writes into the app's files directory. printLog
 * sends messages only to that file printer, not to the combined logcat-and-file printer set.
 */
package com.cm.speech.ashmem.log;

import android.content.Context;

import com.cm.speech.ashmem.log.file_generator.FileNameGenerator;
import com.cm.speech.ashmem.log.file_generator.LimitSizeFileNameGenerator;
import com.cm.speech.ashmem.log.printer.AndroidPrinter;
import com.cm.speech.ashmem.log.printer.FilePrinter;
import com.cm.speech.ashmem.log.printer.Printer;
import com.cm.speech.ashmem.log.printer.PrinterSet;

public class Logger {

    public static final String TAG = "Logger";
    public FilePrinter mFilePrinter;
    public Printer mLogPrinter = null;
    public static String LOG_DIR = "/sdcard/Kratos/log";
    private Logger(FileNameGenerator fileNameGenerator) {
        mFilePrinter = new FilePrinter(LOG_DIR, fileNameGenerator);
        mLogPrinter = new PrinterSet(new AndroidPrinter(),mFilePrinter);
    }

    public static Logger getIns(Context context){
        // LOG_DIR is set before INNER is first touched, so the singleton built on that first
        // access uses the files directory; later calls change LOG_DIR but not the existing
        // printer.
        LOG_DIR = context.getFilesDir().getAbsolutePath();
        return INNER.INSTANCE;
    }

    private final static class INNER {

        /**
         * The JVM builds INSTANCE once, thread-safely, when INNER is first loaded.
         */
        public static Logger INSTANCE = new Logger(new LimitSizeFileNameGenerator("exception.log", 20 * 1024 * 1024));

        public INNER() {}
    }

    public void printLog(int logType, String tag, String msg){
        mFilePrinter.println(logType,tag,msg);
    }

}
