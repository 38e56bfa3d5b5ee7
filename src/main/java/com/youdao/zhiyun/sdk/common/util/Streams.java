package com.youdao.zhiyun.sdk.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and quiet closing.
 */
public class Streams {

    /** Copies everything from in to out; returns the byte count. */
    public static long copyContent(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that will not close
        }
    }
}
