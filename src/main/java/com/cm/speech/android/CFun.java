package com.cm.speech.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.Deflater;

import com.aldazo.speechsynthesizer.utility.server.CommonUtility;

import app.speech.audio.NetConfig;

/**
 * Helpers of the legacy recognizer. The static ones describe the client (device id, app, version,
 * platform; ASRConfig also reaches them by reflection) and work on byte arrays; an instance turns
 * 16-bit little-endian PCM bytes into samples, reusing one array of the given size.
 */
public class CFun {
    private final short[] samples;

    public CFun(int size) {
        samples = new short[size];
    }

    /** The first min(size, bytes/2) samples of data; the array is reused on the next call. */
    public short[] byteToShortArray(byte[] data) {
        int n = Math.min(samples.length, data.length / 2);
        for (int i = 0; i < n; i++) {
            samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return samples;
    }

    /** ANDROID_ID, or a UUID made once and kept in the app's preferences. */
    public static String devid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("cm_speech_cfun", Context.MODE_PRIVATE);
        id = sp.getString("devid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("devid", id).apply();
        }
        return id;
    }

    public static String app(Context context) {
        return context.getPackageName();
    }

    public static String ver(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String pfm(Context context) {
        return "android-" + Build.VERSION.RELEASE;
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** zlib (deflate) of data; the first two bytes are the zlib header. */
    public static byte[] zip(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * The DES key shared with the recognition server: the client secret the host app passes to
     * the service (NetConfig.clientSecret), as UTF-8, zero-padded to 8 bytes.
     */
    public static byte[] getDESKey() {
        String secret = NetConfig.clientSecret == null ? "" : NetConfig.clientSecret;
        byte[] key = secret.getBytes(StandardCharsets.UTF_8);
        return key.length >= 8 ? key : Arrays.copyOf(key, 8);
    }

    /** First position at or after from where pattern occurs in data, or -1. */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        return CommonUtility.indexOf(data, pattern, from);
    }
}
