package com.cm.speech.asr;

import com.cm.speech.http.Result;

/**
 * One recognition stream to the server: audio goes in through sendData, results come out of
 * getResult.
 */
public interface IDecoder {
    void start();

    void sendData(byte[] buffer, int offset, int length, SpeechStatus status) throws Exception;

    /** Marks the stream as silent. */
    void silence();

    /** Next result, or null when none came in time. */
    Result.JsonResult getResult() throws Exception;

    boolean isClosed();

    void close();
}
