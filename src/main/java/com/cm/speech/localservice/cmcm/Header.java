/*
 * Builds the request header the socket server expects: getJson turns the intent's params extra and
 * the tenant info into a JSON description of the session, and getHead derives a fixed 32-byte
 * binary prefix from that JSON. Callers send getHead(json) followed by the JSON bytes, so both
 * must come from the same string. int2Byte and byte2Int are the little-endian conversions that
 * getHead uses.
 */
package com.cm.speech.localservice.cmcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.wss.WSSArgs;
import com.cm.speech.sdk.beans.Params;
import com.aldazo.speechsynthesizer.utility.MD5Util;

import app.speech.AppAccount;
import asr.speedlog.SpeedLog;

import java.io.UnsupportedEncodingException;

public class Header {



    /**
     * The 32 bytes are laid out as follows: 1 at index 0, the UTF-8 length of json little-endian
     * at 1..4, bits 8..23 of that length at 5..6, a 16-character slice of an MD5 hex digest at
     * 7..22, and zeros after that. Example: a 300-byte json gives length bytes 2C 01 00 00, so
     * bytes 5..6 are 01 00.
     */
    public static byte[] getHead(String json) {
        byte[] heade = new byte[32];
        heade[0] = 1;
        byte[] len = new byte[0];
        try {
            len = int2Byte(json.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.arraycopy(len, 0, heade, 1, 4);
        heade[5] = len[1];
        heade[6] = len[2];

        // Reads bytes 5..6 back as a number, that is the length shifted right by 8 and kept to 16
        // bits: a length of 300 gives 1, and a length of 100 gives 0.
        byte[] length = new byte[]{heade[5], heade[6], 0, 0};
        int lengthByte = byte2Int(length);

        // A zero, which any JSON under 256 bytes produces, is raised to 1 both in the header and
        // in the prefix length, so at least one character is hashed.
        if (lengthByte == 0) {
            heade[5] = 1;
        }
        lengthByte = lengthByte == 0 ? 1 : lengthByte;
        // Only the first lengthByte characters of the JSON, plus the fixed salt, go into the
        // digest.
        json = json.substring(0, lengthByte);

        String md5 = "YOUR_HEADER_SALT";
        json = json + md5;

        byte[] jsonByte = json.getBytes();

        String s = MD5Util.toMd5(jsonByte, false);
        // Characters 9 through 24 of the hex digest, 16 in all, fill bytes 7..22.
        s = s.substring(9, 25);
        jsonByte = s.getBytes();
        System.arraycopy(jsonByte, 0, heade, 7, jsonByte.length);
        return heade;
    }


    public static String getJson(Intent intent) {
        JSONObject obj = new JSONObject();


        String paramStr = intent.getStringExtra("params");

        Log.d("header", "paramStr:" + paramStr);

        Params params = JSON.parseObject(paramStr, Params.class);

        obj.put("UUID", params.getUUID());
        obj.put("Sn", params.getSn());
        obj.put("UID", params.getAppUID());
        obj.put("Token", params.getAppToken());

        JSONObject asrLangObj = JSON.parseObject(params.getAsrLang());
        obj.put("AsrLang", asrLangObj);
        obj.put("MtLang", JSON.parseObject(params.getMtLang()));

        obj.put("System", "Android");
        obj.put("DevId", "ads");
        obj.put("Sid", params.getSid());
        String tenant_info = params.getTenant_info();
        obj.put("Time", System.currentTimeMillis());
        // Audio format 1 is sent as AudioType 5, and any other format as 1.
        obj.put("AudioType", params.getAudioFormat() == 1 ? 5 : 1);
        JSONObject tenantObj = JSON.parseObject(tenant_info);

        // ReqNum starts at 3 and is chosen by protocol below.
        int reqNum = 3;


        String asrPlatform = "google";
        String protocol = params.getProtocol();
        if (TextUtils.equals(protocol, "0")) {
            asrPlatform = "google";
            reqNum = 1;
        } else if (TextUtils.equals(protocol, "400") || TextUtils.equals(protocol, "4000")) {
            // In the 400/4000 mtrans case, AsrPlatform maps language a, and b when present, to its
            // engine, and a second language raises ReqNum to 4; the provisional platform is ld_mt,
            // with google for any blank part.
            if (TextUtils.equals(tenantObj.getString("requstNum"), "mtrans")) {
                reqNum = 3;
                JSONObject obj2 = new JSONObject();
                obj2.put(asrLangObj.getString("a"), tenantObj.getString("a_asr"));
                if (!TextUtils.isEmpty(asrLangObj.getString("b"))) {
                    obj2.put(asrLangObj.getString("b"), tenantObj.getString("b_asr"));
                    reqNum = 4;
                }
                obj.put("AsrPlatform", obj2);
                String ld = tenantObj.getString("ld");
                String mt = tenantObj.getString("mt");

                ld = TextUtils.isEmpty(ld) ? "google" : ld;
                mt = TextUtils.isEmpty(mt) ? "google" : mt;
                asrPlatform = ld + "_" + mt;

            } else {
                asrPlatform = "google_google";

            }

        } else if (TextUtils.equals(protocol, "5")) {
            // Protocol 5 also carries the intent's Query extra.
            reqNum = 5;
            obj.put("Query", intent.getStringExtra("Query"));
        }


        // A retryTimes below 1, including an absent extra, sets ReqNum to 2 whatever the protocol
        // chose.
        int retry = intent.getIntExtra("retryTimes", 0);
        if (retry < 1) {
            reqNum = 2;
            params.getMtLang();
        }

        // TTS parameters from the tenant info are passed through as a nested object when present.
        JSONObject ttsParam = tenantObj.getJSONObject("ttsParam");
        if (null != ttsParam) {
            obj.put("TTSParam", ttsParam);
        }

        obj.put("ReqNum", reqNum);
        // Region is added only once WSSArgs.context has been set.
        if (WSSArgs.context != null) {
            AppAccount appAccount = AppAccount.get(WSSArgs.context);
            String region = appAccount.getRegion();
            obj.put("Region", region);
        }
        // With tenant info present, the platform is built from its asr (or ld) and mt entries
        String asr = "";
        String mt = "";
        if (!TextUtils.isEmpty(tenant_info)) {

            // ReqNum 4 takes the engine from ld, and any other value takes it from asr. Example: a
            // blank engine with mt "x" gives "google_x", while mt "jicheng" gives the engine
            // alone.
            if (reqNum == 4) {
                asr = tenantObj.getString("ld");
            } else {
                asr = tenantObj.getString("asr");
            }
            Log.d("head", "asrPlat:" + asr);
            String ms = tenantObj.getString("mt");
            if (TextUtils.equals("jicheng", ms)) {
                asrPlatform = TextUtils.isEmpty(asr) ? "google" : asr;
            } else {
                mt = tenantObj.getString("mt");
                mt = "_" + mt;
                asrPlatform = (TextUtils.isEmpty(asr) ? "google" : asr) + mt;
            }
        }

        obj.put("Platform", asrPlatform);


        String jsonStr = obj.toJSONString();

        CLog.d("head", jsonStr);
        Log.d("head", "final json:" + jsonStr);
        SpeedLog.log("request head", "head:" + jsonStr);
        return jsonStr;

    }

    /**
     * Counts each character outside 0x00..0xFF as two and every other character as one: "ab" plus
     * one CJK character becomes "ab**", so the result is 4.
     */
    public static int getWordCountRegex(String s) {
        s = s.replaceAll("[^\\x00-\\xff]", "**");
        return s.length();
    }


    /**
     * Little-endian: byteNum[ix] holds bits 8*ix to 8*ix+7, so 300 becomes 2C 01 00 00.
     */
    public static byte[] int2Byte(int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 3; ix > -1; --ix) {
            byteNum[ix] = (byte) ((num >> 8 * ix) & 0xff);

        }
        return byteNum;
    }

    /**
     * Inverse of int2Byte: each byte is masked to 0..255 before shifting so that sign extension
     * does not leak in; 2C 01 00 00 gives 300.
     */
    public static int byte2Int(byte[] bytes) {
        int num = 0;
        int temp;
        temp = bytes[0] & 0xff;
        num += temp;
        temp = (bytes[1] & 0xff) << 8;
        num += temp;
        temp = (bytes[2] & 0xff) << 16;
        num += temp;
        temp = (bytes[3] & 0xff) << 24;
        num += temp;
        return num;
    }



}
