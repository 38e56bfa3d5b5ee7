/*
 * Builds what a log send transmits: a JSON body with account fields, a per-message session id and
 * the log text, and a 32-byte binary header carrying the body's UTF-8 length and an MD5 over its
 * start. buildDeviceId mixes a random UUID with a udid persisted in shared preferences, and the
 * two byte helpers convert ints to and from little-endian four-byte arrays.
 */
package app.evderia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.RuntimeUtil;
import com.aldazo.speechsynthesizer.utility.MD5Util;

import app.speech.AppAccount;
import app.asr.DigestUtil;
import app.speech.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class LogHeader {

    /**
     * 生成日志头json串
     *
     * @return 日志头json串
     */
    public static String buildHeadJson(Context context, String query) {
        // Account fields are read through AppAccount.forContext at call time, and Sid starts from
        // a fresh random UUID on every call, so each message gets its own.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UUID", AppAccount.forContext(context).getUuid());
        jsonObject.put("Sn", AppAccount.forContext(context).getSn());
        jsonObject.put("UID", AppAccount.forContext(context).getUid());
        jsonObject.put("Token", AppAccount.forContext(context).getToken());
        jsonObject.put("System", "Android");
        jsonObject.put("DevId", "ads");
        jsonObject.put("Sid", buildDeviceId(UUID.randomUUID().toString()));
        jsonObject.put("Time", System.currentTimeMillis());
        jsonObject.put("Region", AppAccount.forContext(context).getRegion());
        jsonObject.put("ReqNum", 101);// 命令类型
        jsonObject.put("Query", query);// 具体的日志内容

        String str = jsonObject.toJSONString();
        Log.d("head", "log head json:" + str);
        return str;
    }

    /**
     * 将int转为低字节在前，高字节在后的byte数组
     */
    static public byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[3] = (byte) (n >> 24 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[0] = (byte) (n & 0xff);
        return b;
    }

    /**
     * Without an app context the id is returned as is; otherwise the first id seen is stored as
     * udid under sdk_baseconfig, and eight characters of each id are replaced by characters of the
     * udid's digest.
     */
    public static String buildDeviceId(String device_id) {
        if (RuntimeUtil.getAppContext() == null) {
            return device_id;
        } else {
            String udid = (String) PrefsHelper.get(RuntimeUtil.getAppContext(), "sdk_baseconfig", "udid", "");
            if (TextUtils.isEmpty(udid)) {
                PrefsHelper.put(RuntimeUtil.getAppContext(), "sdk_baseconfig", "udid", device_id);
                udid = device_id;
            }
            String mixTH = DigestUtil.digest(udid);

            // In a 36-character UUID string the hyphens sit at 8, 13, 18 and 23, so replacing
            // positions 5, 10, 15, 21, 25, 28, 30 and 32 keeps its shape; the id needs at least 33
            // characters and the digest at least 32.
            StringBuilder stringBuilder = new StringBuilder(device_id);
            stringBuilder.replace(5, 6, String.valueOf(mixTH.charAt(0)));
            stringBuilder.replace(10, 11, String.valueOf(mixTH.charAt(1)));
            stringBuilder.replace(15, 16, String.valueOf(mixTH.charAt(15)));
            stringBuilder.replace(21, 22, String.valueOf(mixTH.charAt(16)));
            stringBuilder.replace(25, 26, String.valueOf(mixTH.charAt(28)));
            stringBuilder.replace(28, 29, String.valueOf(mixTH.charAt(29)));
            stringBuilder.replace(30, 31, String.valueOf(mixTH.charAt(30)));
            stringBuilder.replace(32, 33, String.valueOf(mixTH.charAt(31)));
            return stringBuilder.toString() ;
        }
    }

    /**
     * Rejects zero by drawing again, so l = 10 yields a value from 1 to 9.
     */
    public static int randomNonZero(int l) {
        int r = (int) (Math.random() * l);
        if (r == 0)
            r = randomNonZero(l);
        return r;
    }

    /**
     * 生成加密后的日志头
     */
    public static byte[] buildLogHeader(String query) {
        // Byte 0 is 0x01, bytes 1 to 4 hold the length little-endian, bytes 5 and 6 copy length
        // bytes 1 and 2, and the digest bytes follow from index 7; any index not written stays
        // zero.
        byte[] logHeader = new byte[32];
        logHeader[0] = 0x01;

        byte[] strLen = new byte[0];
        int length = 0;
        try {
            length = query.getBytes("UTF-8").length;
            Log.d("log-header", "strLength:" + length);
            strLen = intToBytes(length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(strLen, 0, logHeader, 1, 4);//将日志文本长度(length)放入日志头
        randomNonZero(length);
        logHeader[5] = strLen[1];
        logHeader[6] = strLen[2];

        // v is the length's middle 16 bits: 300 (0x012C) gives 1, 70000 (0x011170) gives 0x0111 =
        // 273, and any length under 256 gives 0, which is forced to 1.
        int v = bytesToInt(new byte[]{logHeader[5], logHeader[6], 0, 0});
        if (v == 0) {
            logHeader[5] = 0x01;
            v = 1;
        }
        // Only the first v characters plus a fixed suffix are hashed, and characters 9 to 24 of
        // the MD5 string become header bytes.
        String head = query.substring(0, v);
        String suffix = "YOUR_LOG_HEADER_SALT";

        byte[] md5 = MD5Util.toMd5((head + suffix).getBytes(), false).substring(9, 25).getBytes();
        System.arraycopy(md5, 0, logHeader, 7, md5.length);
        return logHeader;
    }

    public static int bytesToInt(byte[] bytes) {
        int addr = (bytes[3] & 0xFF) << 24;
        addr |= (bytes[2] & 0xFF) << 16;
        addr |= (bytes[1] & 0xFF) << 8;
        addr |= bytes[0] & 0xFF;
        return addr;
    }

}
