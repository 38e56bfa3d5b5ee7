/*
 * Holds the network synthesis settings. Each instance has its own map of parameter values, and
 * these are checked against class-wide sets of allowed keys. One application ID is shared by every
 * instance. The constructor fills the allowed-key sets and seeds default values. setParam
 * validates a key and its value before storing them, and getServerConfig returns a copy filtered
 * down to the allowed keys for use when building requests.
 */
package com.aldazo.speechsynthesizer.config;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 如需网络语音合成功能，使用此类。
 * <p/>
 * 网络合成时，需要的配置包括应用ID，语速，语调，音量，发音人，数字处理模式等。 <br>
 * 应用ID对所有的SpeechSynthesizerConfig实例均有效
 */
public class SpeechSynthesizerConfig {
    public Bundle params;
    /**
     * 支持的网络合成参数
     */
    public static Set<String> mServerKeys = new HashSet<String>();
    /**
     * 语速，音调和音量的参数key
     */
    public static Set<String> mCommonKeys = new HashSet<String>();
    public static String mAppId = "";
    /**
     * Starts with lan=ZH, aue=1, cod=2 and tts_thread_priority=5. The last is not an allowed
     * server key, so getServerConfig leaves it out.
     */
    public HashMap<String, String> mConfig = new HashMap<String, String>();

    /**
     * The key sets are static, so every construction re-adds the same entries. Because they are
     * sets, repeated construction leaves their contents unchanged.
     */
    public SpeechSynthesizerConfig() {
        mCommonKeys.add("spd");
        mCommonKeys.add("pit");
        mCommonKeys.add("vol");
        mServerKeys.add("pdt");
        mServerKeys.add("cod");
        mServerKeys.add("aue");
        mServerKeys.add("rate");
        mServerKeys.add("lan");
        mServerKeys.add("per");
        mServerKeys.add("num");
        mServerKeys.add("en");
        mServerKeys.add("sty");
        mServerKeys.add("bcg");
        mServerKeys.add("ter");
        mServerKeys.add("puc");
        // Speed, pitch and volume are also sent to the server, so the common keys are added to the
        // server keys.
        mServerKeys.addAll(mCommonKeys);
        mConfig.put("lan", "ZH");
        mConfig.put("aue", "1");
        mConfig.put("cod", "2");
        mConfig.put("tts_thread_priority", "5");
    }

    /**
     * 获取应用ID
     *
     * @return 应用ID
     */
    public static String getAppId() {
        return mAppId;
    }

    /**
     * 设置应用ID
     *
     * @param appId
     */
    public static void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * 验证Key的合法性
     *
     * @param targetType 目标类型，仅0（网络合成）有效
     * @param key
     * @return 如Key合法，返回true
     */
    private boolean isKeyValid(int targetType, String key) {
        if (targetType == 0) {
            return mServerKeys.contains(key);
        } else {
            return false;
        }
    }

    /**
     * 验证Value的合法性
     *
     * @param targetType
     * @param key
     * @param value
     * @return 如Value合法，返回true
     */
    private boolean isValueValid(int targetType, String key, String value) {
        if (key.equals("vol") || key.equals("spd")
                || key.equals("pit")) {
            boolean bRC = true;
            try {
                Integer.parseInt(value);
                // Integer values pass only with one or two characters: "5" passes, while "100" has
                // three characters and fails.
                bRC = value.length() > 0 && value.length() <= 2;
            } catch (Exception ex) {
                // Numbers that are not integers, such as "5.5", are accepted when they lie between
                // 0 and 100.
                float f_value = Float.parseFloat(value);
                bRC = f_value >= 0 && f_value <= 100;
            }
            return bRC;
        } else {
            // Every other key needs a value of one or two characters, for example "ZH" or "1".
            return value.length() > 0 && value.length() <= 2;
        }
    }

    /**
     * 获取网络合成的配置信息
     *
     * @return 获取网络合成的配置信息
     */
    public Map<String, String> getServerConfig() {
        // HashMap.clone is shallow, but the entries are strings. retainAll on the copy's key set
        // removes the disallowed entries from the copy only, so mConfig is untouched.
        Map<String, String> ret = (HashMap<String, String>) mConfig.clone();
        ret.keySet().retainAll(mServerKeys);
        return ret;
    }

    /**
     * 设置网络合成参数。
     *
     * @param targetType 目标类型，仅0（网络合成）有效
     * @param key        支持的网络合成参数之一
     * @param value
     * @return 如参数设置正确，返回0；Key不合法返回2011，Value不合法返回2012
     */
    public int setParam(int targetType, String key, String value) {
        // Returns 2011 for any targetType other than 0 or for an unknown key, and 2012 for a
        // rejected value. Nothing is stored unless both checks pass.
        if (!isKeyValid(targetType, key)) {
            return 2011;
        }
        if (!isValueValid(targetType, key, value)) {
            return 2012;
        }
        mConfig.put(key, value);
        return 0;
    }
}
