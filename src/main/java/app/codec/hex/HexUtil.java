/*
 * Hex and text conversions used for logging and for turning session ids into bytes. Encoders map
 * each byte to two digits through a 16-entry table; decoders read digit pairs, high nibble first,
 * through hexCharToByte.
 */
package app.codec.hex;

import java.io.ByteArrayOutputStream;

public class HexUtil {


    public static final char[] HEX_LOWER = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 用于建立十六进制字符的输出的大写字符数组
     */
    public static final char[] HEX_UPPER = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    //用于16进制转换
    public static String HEX_LOWER_STR = "0123456789abcdef";

    /**
     * 将字节数组转换为十六进制字符数组
     */
    public static char[] encodeHex(byte[] data, char[] toDigits) {
        if (data == null){
            return null;
        }
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift keeps the index in 0-15 for negative
            // bytes; 0xAB gives 'a' then 'b'.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * 将字节数组换成十六进制字符串
     *
     * @return 十六进制输出
     */
    public static String encodeHexString(byte[] data) {
        // Lower-case output; null input yields an empty string.
        return encodeHexCase(data, true);
    }

    /*
     * 将十六进制表示的字符串转换为byte[]
     */
    public static byte[] decodeHex(String str) {
        // Only whole pairs are read, so a trailing odd character is ignored: "1a2" gives the
        // single byte 0x1A.
        byte[] bytes = new byte[str.length() / 2];
        char[] charArray = str.toCharArray();
        for (int i = 0; i < bytes.length; i++) {

            bytes[i] = (byte) ((hexCharToByte(charArray[2 * i]) << 4) | (hexCharToByte(charArray[2 * i + 1])));
        }
        return bytes;
    }


    /*
     * 将十六进制表示的字符串转换为byte[]
     * String 为"D0CFF40E4E0B98F143AC097A2A680977"
     * 参数String 为null或者为空，则返回null
     * @return 返回byte[]
     */
    public static byte[] decodeHexUpper(String UpString){
        // Null or empty input returns null; case does not matter, since hexCharToByte upper-cases
        // each character.
        if (UpString == null || UpString.equals("")){
            return null;
        }
        UpString = UpString.toUpperCase();
        int len = UpString.length() / 2;
        char[] ListChar = UpString.toCharArray();
        byte[] retData = new byte[len];
        for (int i = 0; i < retData.length; i++) {
            retData[i] = (byte) ((hexCharToByte(ListChar[2 * i]) << 4) | (hexCharToByte(ListChar[2 * i + 1])));
        }
        return retData;
    }

    /**
     * 将String型转为16进制String
     */
    public static String stringToHexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // getBytes uses the platform default charset; "A" becomes "41".
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString();
    }


    /**
     * 将字节数组转换为十六进制字符串
     */
    public static String encodeHexChars(byte[] data, char[] toDigits) {
        char[] encodeHex = encodeHex(data, toDigits);
        if (encodeHex == null){
            return "";
        }
        return new String(encodeHex);
    }


    /**
     * 16进制String转字符
     */
    public static String hexStringToText(String str) {
        // Recognises only lower-case digits and reads two characters at a time, so odd-length
        // input throws at charAt; "6869" gives bytes 0x68 0x69, decoded with the default charset
        // to "hi".
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream(str.length() / 2);
        for (int i = 0; i < str.length(); i += 2) {
            byteArray.write(HEX_LOWER_STR.indexOf(str.charAt(i)) << 4 | HEX_LOWER_STR.indexOf(str.charAt(i + 1)));
        }
        return new String(byteArray.toByteArray());
    }


    /**
     * 将字节数组换成十六进制输出，可选大小写
     *
     * @return 十六进制输出
     */
    public static String encodeHexCase(byte[] data, boolean toLowerCase) {
        return encodeHexChars(data, toLowerCase ? HEX_LOWER : HEX_UPPER);
    }



    /**
     * 将String转换为字节数组
     */
    public static byte[] textToBytes(String str) {
        // Round-trips through hex, giving the same bytes as str.getBytes().
        return decodeHex(stringToHexStr(str));
    }



    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The & 0x0f after the sign-extending shift drops sign bits, so byte -1 yields "ff".
            sb.append("0123456789abcdef".charAt((b >> 4) & 0x0f));
            sb.append("0123456789abcdef".charAt(b & 0x0f));
        }
        return sb.toString();
    }


    /**
     * Hex字符串转byte
     *
     * @param inHex
     *            待转换的Hex字符串
     * @return 转换后的byte
     */
    public static byte hexCharToByte(char inHex) {
        // Returns 0-15 for hex digits in either case and -1 for any other character.
        return (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(inHex));
    }


}
