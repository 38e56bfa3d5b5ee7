package com.cm.speech.ashmem.log.printer;

import com.cm.speech.ashmem.log.file_generator.FileNameGenerator;

/**
 * Each line reaches doPrintln on the shared worker thread, except levels above Log.ERROR.
 */
public class FilePrinter extends AsyncStringPrinter {
    public FileLogWriter mWriter = null;

    public FilePrinter(String logDir, FileNameGenerator logFileNameGenerator) {
        mWriter = new FileLogWriter(logDir, logFileNameGenerator);
    }

    @Override
    public void doPrintln(String msg) {
        mWriter.write(msg);
    }

    public void setLogDir(String logDir) {
        mWriter.setLogDir(logDir);
    }
}
