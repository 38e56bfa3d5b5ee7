/*
 * Supplies a device identifier that is cached in preferences after the first lookup.
 */
package com.aldazo.speechsynthesizer.utility;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.aldazo.speechsynthesizer.publicutility.SpeechLogger;

import app.speech.PrefsHelper;

public final class Device {
    public final static String DEVICE_ID_KEY = "device_id";
    public static String getDeviceID(Context context) {
        // A stored non-empty value short-circuits the telephony query, so the value chosen on the
        // first call is returned unchanged on every later call.
        String deviceID = PrefsHelper.getString(context, DEVICE_ID_KEY, "");
        if(TextUtils.isEmpty(deviceID)){
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceID = telephonyManager.getDeviceId();
            }catch (Exception e){
                SpeechLogger.logD("getDeviceID error:"+e.toString());
            }
            if(TextUtils.isEmpty(deviceID)){
                // The fallback constant is persisted like a real ID, so once stored, the telephony
                // lookup is not tried again.
                deviceID = "orion.tts.default.deviceid";
            }
            PrefsHelper.putString(context, DEVICE_ID_KEY, deviceID);
        } else {
            SpeechLogger.logD("read deviceID:"+deviceID);
        }
        return deviceID;
    }
}
