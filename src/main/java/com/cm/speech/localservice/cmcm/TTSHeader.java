/*
 * Builds the parts of a TTS request. getJson assembles the JSON body from the intent's params and
 * the tenant's per-version TTS settings. getHead derives a 32-byte header from that JSON's UTF-8
 * length and an MD5-based signature over a prefix of it. int2Byte and byte2Int convert between an
 * int and a little-endian 4-byte array.
 */
package com.cm.speech.localservice.cmcm;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.sdk.beans.Params;
import com.aldazo.speechsynthesizer.utility.MD5Util;

import asr.speedlog.SpeedLog;

import java.io.UnsupportedEncodingException;

public class TTSHeader {

    /**
     * Little-endian, so 300 (0x12C) becomes {0x2C, 0x01, 0x00, 0x00}.
     */
    public static byte[] int2Byte(int value){
        byte[] b = new byte[4];
        b[3] = (byte)((value>>24)&0xff);
        b[2] = (byte)((value>>16)&0xff);
        b[1] = (byte)((value>>8)&0xff);
        b[0] = (byte)((value)&0xff);
        return b;
    }

    // 32字节头: 标志位, json长度, 签名
    public static byte[] getHead(String json) {
        // Layout: byte 0 is the flag 0x01, bytes 1-4 hold the little-endian UTF-8 length, bytes
        // 5-6 hold bits 8-23 of that length, the signature starts at byte 7, and the remaining
        // tail stays zero.
        byte[] bheader = new byte[32];
        bheader[0] = 0x01;

        int jsonL = 0;
        byte[] b_jsonL = new byte[0];
        try {
            jsonL = json.getBytes("UTF-8").length;
            b_jsonL = int2Byte(jsonL);
            Log.d("head", "head length:" + jsonL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        System.arraycopy(b_jsonL, 0, bheader, 1, 4);

        // Bytes 5-6 copy bytes 1-2 of the length, so the decoded value is the length shifted right
        // by 8. A 300-byte JSON gives 1, and 70000 bytes (0x11170) gives 0x0111 = 273.
        bheader[5] = b_jsonL[1];
        bheader[6] = b_jsonL[2];

        byte[] byteLength = {bheader[5], bheader[6], 0x00, 0x00};
        int jsonLength = byte2Int(byteLength);

        // Lengths under 256 bytes decode to 0, which is raised to 1 in both the header byte and
        // the prefix length.
        if (jsonLength == 0){
            bheader[5] = 0x01;
            jsonLength = 1;
        }
        // The signature covers the first jsonLength characters plus a fixed suffix; characters 9
        // to 24 of the MD5Util result are copied in starting at byte 7.
        String newJson = json.substring(0, jsonLength);
        String cccccc = newJson + "HEADER_SIGN_SALT_PLACEHOLDER";
        String md5 = MD5Util.toMd5(cccccc.getBytes(), false).substring(9, 25);//截取中间的16个字节
        byte[] b_md5 = md5.getBytes();
        System.arraycopy(b_md5, 0, bheader, 7, b_md5.length);

        return bheader;
    }

    /**
     * 把4字节小端序byte数组转换为int
     */
    public static int byte2Int(byte[] b) {
        int result = (b[3] & 0xff) << 24
                | (b[2] & 0xff) << 16
                | (b[1] & 0xff) << 8
                | (b[0] & 0xff);
        return result;
    }

    /**
     * Each character outside U+0000-U+00FF becomes two asterisks, so "ab中" counts as 4.
     */
    public static int getWordCountRegex(String s) {
        s = s.replaceAll("[^\\x00-\\xff]", "**");
        int length = s.length();
        return length;
    }


    /**
     * Returns null unless tenant_info has a "ttsParam" object with an entry for versionName. Only
     * that entry is sent, wrapped under its own key as "TTSParam". ReqNum, System and DevId are
     * fixed values.
     */
    public static String getJson(Intent intent, String queryTextString, String versionName) {
        JSONObject appInfo = new JSONObject();

        String str_params = intent.getStringExtra("params");
        Params params = JSON.parseObject(str_params, Params.class);

        appInfo.put("UUID", params.getUUID());
        appInfo.put("Sn", params.getSn());
        appInfo.put("UID", params.getAppUID());
        appInfo.put("Token", params.getAppToken());
        appInfo.put("System", "Android");
        appInfo.put("DevId", "ads");
        appInfo.put("Sid", params.getSid());

        String tenant_info = params.getTenant_info();
        appInfo.put("Time", System.currentTimeMillis());

        JSONObject tenantJSON = JSON.parseObject(tenant_info);
        appInfo.put("ReqNum", 6);
        appInfo.put("Query", queryTextString);

        JSONObject ttsParam = tenantJSON.getJSONObject("ttsParam");
        if (ttsParam != null) {
            JSONObject ttsData = ttsParam.getJSONObject(versionName);

            if (ttsData != null) {
                JSONObject params_tts = new JSONObject();
                params_tts.put(versionName, ttsData);
                appInfo.put("TTSParam", params_tts);
                String s = appInfo.toJSONString();
                CLog.d("head", s);
                Log.d("head", "final json:" + s);
                SpeedLog.recordEvent("request head", "head:" + s);
                return s;
            }
        }

        return null;
    }
}
