package com.cm.speech.ashmem.log.printer;

import android.util.Log;

public class AndroidPrinter implements Printer {
    public static final int MAX_LENGTH_OF_SINGLE_MESSAGE = 4063;

    @Override
    public void println(int level, String tag, String msg) {
        int len = msg.length();
        // Messages shorter than the limit go out in one call. A message of exactly the limit takes
        // the loop and yields one chunk.
        if (MAX_LENGTH_OF_SINGLE_MESSAGE > len) {
            printChunk(level, tag, msg);
            return;
        }

        int nextStart = 0;
        int nextEnd = MAX_LENGTH_OF_SINGLE_MESSAGE;
        int max = msg.length();
        // E.g. 10,000 chars gives chunks of 4063, 4063 and 1874.
        while (nextStart < max) {
            String subMsg = msg.substring(nextStart, nextEnd);
            printChunk(level, tag, subMsg);
            nextStart = nextEnd;
            nextEnd = Math.min(nextEnd + MAX_LENGTH_OF_SINGLE_MESSAGE, max);
        }
    }

    public void printChunk(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
