/*
 * Decodes an acknowledgement buffer from the device into a Node holding the session id, packet
 * index, count and mask.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.version2;

import app.codec.hex.HexUtil;

import java.util.Arrays;

public class Version2AckCodec {

    public static Node decode(byte[] ackBuffer){
        // sessionID is parsed from the first digit of the buffer's hex text, so it ranges from 0
        // to 15. index and len are the raw signed bytes 1 and 2, and mask is everything from byte
        // 3 on, which is empty for a 3-byte buffer. A buffer shorter than 3 bytes throws.
        String header = HexUtil.bytesToHex(ackBuffer);
        String sid = header.substring(0, 1);
        return Node.builder()
                .sessionID(Integer.parseInt(sid,16))
                .index(ackBuffer[1])
                .len(ackBuffer[2])
                .mask(Arrays.copyOfRange(ackBuffer, 3, ackBuffer.length))
                .build();
    }

    @lombok.Builder
    @lombok.AllArgsConstructor
    @lombok.Getter
    @lombok.Setter
    public static class Node{
        //包号
        public int index;
        //确认包数量
        public int len;
        //掩码
        public byte[] mask;
        //会话id
        public int sessionID;
    }
}
