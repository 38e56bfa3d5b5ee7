/*
 * Decodes a translate-info buffer into a session hex string and source and target language
 * numbers.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.version2;

import app.codec.hex.HexUtil;

import java.util.Arrays;

public class Version2TranslateInfoCodec {

    @lombok.Builder
    @lombok.AllArgsConstructor
    @lombok.Getter
    @lombok.Setter
    @lombok.ToString
    public static class Node{
        public String session;
        public int fromLanguage;
        public int toLanguage;
    }

    public static Node decode(byte[] buffer){

        // The buffer must hold at least 18 bytes, or reading buffer[16] throws. Bytes 0 to 15
        // become the session as hex text.
        byte[] sessionBytes = Arrays.copyOfRange(buffer, 0, 16);
        String session = HexUtil.encodeHexString(sessionBytes);

        // Only the low four bits of bytes 16 and 17 are kept, so each language number is 0 to 15;
        // for example 0x23 gives 3.
        int fromLanguageNumber = buffer[16] & 0xF;
        int toLanguageNumber = buffer[17] & 0xF;

        return Node.builder()
                .fromLanguage(fromLanguageNumber)
                .toLanguage(toLanguageNumber)
                .session(session)
                .build();
    }
}
