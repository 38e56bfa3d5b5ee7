package com.cm.speech.ashmem.log.printer;

/**
 * A log output: prints one line of a level and tag.
 */
public interface Printer {
    void println(int level, String tag, String msg);
}
