/*
 * Computes MD5 digests and renders byte arrays as zero-padded hex text.
 */
package com.aldazo.speechsynthesizer.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Masks each byte with 255 to get 0 to 255, then pads single digits with a leading zero. The
     * separator follows every byte, including the last. For example, {0x0A, 0xFF} with ":" gives
     * "0a:ff:".
     */
    public static String toHexString(byte[] bytes, String separator, boolean uppercase) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;

        for(int i = 0; i < length; ++i) {
            byte b = bytes[i];
            String hex = Integer.toHexString(b & 255);
            if(uppercase) {
                hex = hex.toUpperCase();
            }

            if(hex.length() == 1) {
                builder.append("0");
            }

            builder.append(hex);
            builder.append(separator);
        }

        return builder.toString();
    }

    public static String toMd5(byte[] input, boolean uppercase) {
        String md5Hex = "";
        try {
            // MD5 yields 16 bytes, so with an empty separator the result is always 32 hex
            // characters.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(input);
            byte[] md5Bytes = md5.digest();
            md5Hex = MD5Util.toHexString(md5Bytes, "", uppercase);
        }catch (NoSuchAlgorithmException ex) {
            // Rethrown unchecked, so callers never receive the empty initial value.
            throw new RuntimeException(ex);
        }
        return md5Hex;
    }
}
