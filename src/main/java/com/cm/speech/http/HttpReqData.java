package com.cm.speech.http;

/**
 * One numbered audio packet of a streaming request. idx counts from 1; the closing packet has a
 * negative idx. silenceEnd is 1 for a packet that only marks the end of speech.
 */
public class HttpReqData {
    public int idx;
    public byte[] blkData;
    public int silenceEnd;
}
