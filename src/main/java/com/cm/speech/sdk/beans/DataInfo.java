/*
 * Pairs an int index with a byte array so both travel as one value.
 */
package com.cm.speech.sdk.beans;

public class DataInfo {
    public int index;
    public byte[] datas;

    public DataInfo(int index, byte[] datas) {
        this.index = index;
        // Keeps the caller's array reference, so later writes to that array show through here.
        this.datas = datas;
    }

    public byte[] getDatas() {
        return datas;
    }

    public int getIndex() {
        return index;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
