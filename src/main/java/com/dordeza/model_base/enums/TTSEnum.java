/*
 * Maps failure kinds to a prompt text, a variant with line breaks (devInfo) and an Android raw
 * audio resource to play. getTTSEnum turns a numeric error code into one of the first three
 * entries.
 */
package com.dordeza.model_base.enums;

import com.dordeza.model_base.R;

public enum TTSEnum {

    NetWorkError("网络不稳定，请稍后重试", "网络不稳定\n请稍后重试", R.raw.request_timeout),

    ASR_ERROR("识别失败，请稍后重试", "识别失败\n请稍后重试", R.raw.xbmtq_01),

    Translator_Error("翻译失败，请稍后重试", "翻译失败\n请稍后重试", R.raw.translation_error),

    TTS_ERROR("播报失败请在手机中查看翻译结果", "播报失败请在手机中查看翻译结果", R.raw.tts_error),

    RECORD_MEMORY_OUT("手机存储空间不足", "手机存储空间不足", R.raw.record_memory_out),
    RECORD_POWER_NOT_GOOD("设备电量低，请充电", "设备电量低，请充电", R.raw.record_power_not_good),
    NetWork_DisConnect("手机网络已断开，请检查网络设置", "手机网络已断开\n请检查网络设置", R.raw.checknetwork),
    Offline_not_exit("无法翻译，离线包未完成配置", "无法翻译\n离线包未完成配置", R.raw.offline_not_exit),
    Please_install_config("无法翻译，请检查网络或安装离线包后重试", "无法翻译\n请检查网络或安装离线包后重试", R.raw.please_install_config);

    public String info;
    /**
     * Holds a generated R.raw resource id, not an index into this enum.
     */
    public int ttsId;
    public String devInfo;

    TTSEnum(String info, String devInfo, int ttsId) {
        this.info = info;
        this.devInfo = devInfo;
        this.ttsId = ttsId;
    }

    /**
     * Codes 1, 2 and 3 pick NetWorkError, ASR_ERROR and Translator_Error; any other code, such as
     * 0 or 7, leaves temp null, and the check below turns that into Translator_Error, so the
     * result is never null.
     */
    public static TTSEnum getTTSEnum(int code) {
        TTSEnum temp = null;
        switch (code) {
            case 1:
                temp = NetWorkError;
                break;
            case 2:
                temp = ASR_ERROR;
                break;
            case 3:
                temp = Translator_Error;
                break;
            default:
                break;
        }

        if (temp == null) {
            temp = Translator_Error;
        }

        return temp;
    }

    public String getInfo() {
        return info;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public int getTtsId() {
        return ttsId;
    }
}
