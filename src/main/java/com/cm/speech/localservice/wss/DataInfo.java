package com.cm.speech.localservice.wss;

/**
 * One audio block of a session: the session id (or, between services, the session's params as
 * JSON), its index (negative for the last block) and the bytes. length is set separately by the
 * code that fills the block and starts at 0.
 */
public class DataInfo {
    public String sid;
    public int index;
    public byte[] data;
    public int length;

    public DataInfo() {
    }

    public DataInfo(String sid, int index, byte[] data) {
        this.sid = sid;
        this.index = index;
        this.data = data;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
