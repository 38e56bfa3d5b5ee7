/*
 * Packs and unpacks the headers of version-2 audio packets. From the device, a single byte splits
 * into a 2-bit phase flag, a 2-bit index and a 4-bit session id. Toward the device, two bytes are
 * written: the low 8 bits of the index, then the session nibble, the DataType code and the phase
 * flag.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.version2;

import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;

public class Version2AudioHeaderCodec {

    public static NodeFromDevice decode(byte header){
        //前两bit
        //00 开始
        //01 开始+结束
        //10 结束
        //03 传输中
        int flag = header & 3;

        //第三四位
        //index
        int index = header & 12;
        index = index >> 2;
        // next  4b
        int sessionId = header & 240;
        sessionId = sessionId >> 4;
        // Worked example: header 0x5E gives flag 2 (End), index (0x5E & 12) >> 2 = 3, and session
        // 0x50 >> 4 = 5. Masking with 240 also clears the bits that sign extension sets when a
        // negative byte is widened to int.
        return NodeFromDevice.builder()
                .flag(PhaseFlag.convert(flag))
                .index(index)
                .sessionId(sessionId)
                .build();
    }

    public static byte[] encode(NodeToDevice nodeToDevice){
        // Only the low four bits of sessionId are kept. The type code is shifted into bits 2 and 3
        // and the flag into bits 0 and 1; for example session 5, Text (1) and Begin (0) give a
        // second byte of 0x54.
        byte[] header = new byte[2];
        int typeCode = 15 & nodeToDevice.sessionId;
        header[0] = (byte) (0xFF & nodeToDevice.index);
        header[1] |= (byte) ((typeCode << 4));
        header[1] |= (byte) ((nodeToDevice.type.code << 2));
        header[1] |= (byte) (nodeToDevice.flag.code);
        return header;
    }

    @lombok.Builder
    @lombok.Getter
    @lombok.Setter
    @lombok.ToString
    public static class NodeToDevice{

        public NodeToDevice(int index, PhaseFlag flag, DataType type, int sessionId) {
            this.index = index;
            this.flag = flag;
            this.type = type;
            this.sessionId = sessionId;
        }

        public int index;
        public PhaseFlag flag;
        public DataType type;
        public int sessionId;
    }

    @lombok.Builder
    @lombok.AllArgsConstructor
    @lombok.Getter
    @lombok.ToString
    public static class NodeFromDevice{
        public PhaseFlag flag;
        public int index;
        public int sessionId;
    }

    /**
     * The codes match the 2-bit flag values used by both decode and encode.
     */
    public enum PhaseFlag{
        None(-1),

        //开始
        Begin(0),

        //结束
        End(2),

        //传输中
        Transform(03),

        //开始+结束
        BeginEnd(01),;

        public int code;
        PhaseFlag(int code) {
            this.code = code;
        }

        /**
         * Any value outside 0 to 3 maps to None.
         */
        public static PhaseFlag convert(int code){
            switch (code){
                case 0:
                    return Begin;
                case 3:
                    return Transform;
                case 2:
                    return End;
                case 1:
                    return BeginEnd;
            }
            return None;
        }
    }


}
