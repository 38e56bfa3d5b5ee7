/*
 * Cuts incoming audio bytes into fixed 40-byte blocks, numbers them and hands each full block to
 * the SliceCallBack, keeping a partly filled block in mData and pos between calls.
 */
package com.cm.speech.localservice;

import android.util.Log;

import com.cm.speech.localservice.wss.DataInfo;

public class G7Helper {

    public final String TAG = "G7Helper";

    public SliceCallBack callBack;

    public G7Helper(SliceCallBack callBack){
        this.callBack = callBack;
    }

    public static final int BLOCK_SIZE = 40;

    public DataInfo mData;
    public int pos = BLOCK_SIZE;
    /**
     * -100 marks that no index has been taken yet; the first call starts numbering from its idx.
     */
    public int gindex = -100;

    private DataInfo obtaionAudioData(String sid, int index) {
        DataInfo blkData = new DataInfo(sid, index, new byte[BLOCK_SIZE]);
        return blkData;
    }

    public synchronized void sliceAudioData(String sid, byte[] data, int index, int len, int idx) {
        if (mData==null){
            mData = obtaionAudioData(sid, idx);
            pos = 0;
            if (gindex == -100)gindex = idx;
        }

        if (idx < 0)gindex = idx;

        byte[] blkData = mData.getData();
        // Example: with pos 30 and 25 bytes to copy, needCopyLength is 10, so 10 bytes fill the
        // block, it is sent with gindex, and the recursive call starts a new block with the other
        // 15 bytes.
        int needCopyLength = blkData.length-pos;
        int copyLen = len-index;
        if(copyLen > needCopyLength)copyLen = needCopyLength;
        Log.d(TAG, "copy的长度:"+copyLen+";needCopyLength:"+needCopyLength+";copyLen:"+copyLen);
        if (copyLen>0){
            System.arraycopy(data, index, blkData, pos, copyLen);
            index += copyLen;
            pos += copyLen;
            if ( pos >= blkData.length) {
                // mData is cleared after sending, so the next call allocates a fresh array and the
                // callback keeps the one it was given.
                if (callBack != null)callBack.sendData(new DataInfo(sid, gindex++, blkData));
                mData = null;
                if(index < len) {
                    sliceAudioData(sid, data, index, len, gindex);
                }
            }
        }else{//服务器第一个包是-1；
            // With nothing left to copy and a negative index, the current block is sent as it is,
            // with any unfilled bytes still zero, and numbering restarts at 0.
            if (gindex <0) {
                if (callBack != null)callBack.sendData(new DataInfo(sid, gindex, blkData));
                mData = null;
                gindex = 0;
            }
        }

    }

    public interface SliceCallBack{
        void sendData(DataInfo dataInfo);
    }

}
