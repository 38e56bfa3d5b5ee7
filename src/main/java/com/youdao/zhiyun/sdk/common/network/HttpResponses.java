package com.youdao.zhiyun.sdk.common.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class HttpResponses {
    public static Bitmap asBitmap(DownloadResponse response){
        if(response == null){
            return null;
        }
        byte[] bytes = response.getBytes();
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }

    /**
     * Returns null for a null response, or for a body that is not a JSON object. Parse errors are
     * swallowed.
     */
    public static JSONObject asJsonObject(DownloadResponse response) {
        if (response == null) {
            return null;
        }
        JSONObject jAudioObj;
        try {
            String tmpStr = asResponseString(response);
            JSONTokener jAnalysisOfTonal = new JSONTokener(tmpStr);
            jAudioObj = new JSONObject(jAnalysisOfTonal);
            return jAudioObj;
        } catch (Exception e) {
        }
        return null;
    }

    public static String asResponseString(DownloadResponse response){
        if(response == null){
            return null;
        }
        try {
            // The body is always decoded as UTF-8, whatever the response headers say.
            return new String(response.getBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
