/*
 * Routes speech synthesis to one of five engines held as fields, chosen by supportType, which
 * defaults to OVS. Callers fetch the lazily created singleton and set a TtsListener and the engine
 * type. They then call the start method for that type (startTts, startSyvaVel or startOfflineTts)
 * before speakText. Each start hands over the listener current at that moment, so setTTSListener
 * should come first. getCachedAudioPath searches the LitePal database for an earlier record with
 * the same destination text and returns its audio path if the file still exists.
 */
package com.dordeza.model_base.tts;

import android.content.Context;

import com.TTSBingImpl;
import com.dordeza.model_base.bean.TTsParamsBean;
import com.dordeza.model_base.db.TranslatorDBModel;

import bing.tts.BingTtsBean;
import app.tts.engine.TtsListener;
import app.config.store.AppConfig;
import app.syvavel.SyvaVelPlayer;
import app.tts.ovs.OfflineTtsManager;
import app.tts.ovs.OvsSdkTts;
import app.tts.ovs.OvsTtsController;
import app.tts.ovs.TtsParamsInfo;
import sdk.auth.AuthManager;
import app.logging.Logger2;

import java.io.File;

import org.litepal.LitePal;

/**
 * 选择语音合成的工厂类
 */

public class TTSFactory {
    /**
     * All five engines are built eagerly with the factory and reused for every call; supportType
     * decides which one is used.
     */
    public OvsTtsController ovsTts = new OvsTtsController();
    public TTSBingImpl bingTts = new TTSBingImpl();
    public SyvaVelPlayer syvaVel = new SyvaVelPlayer();
    public OvsSdkTts ovsSdkTts = new OvsSdkTts();
    public OfflineTtsManager offlineTts = new OfflineTtsManager();

    public TtsListener ttsListener;

    public static TTSFactory instance;

    public SupportType supportType = SupportType.OVS;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a factory.
     */
    public static TTSFactory getInstance() {
        if (instance == null) {
            synchronized (TTSFactory.class) {
                if (instance == null) {
                    instance = new TTSFactory();
                }
            }
        }
        return instance;
    }


    /**
     * 设置播放引擎
     *
     * @param supportType
     */
    public void setSupportType(SupportType supportType) {
        this.supportType = supportType;
    }


    public SupportType getSupportType() {
        return supportType;
    }


    /**
     * 设置播放监听
     *
     * @param ttsListener
     */
    public void setTTSListener(TtsListener ttsListener) {
        this.ttsListener = ttsListener;
    }


    // 初始化本地音频播放引擎
    public void startSyvaVel(String path) {
        // Does nothing unless the type is Local; the stored path is what speakText later plays.
        if (SupportType.Local == supportType) {
            syvaVel.setPath(path);
            syvaVel.start(ttsListener);
        }
    }

    // 初始化离线合成
    public void startOfflineTts(Long sendTime){
        // The log entry is written even when the type is not OFFLINE and nothing starts.
        AuthManager.getInstance().writeTtsLog("offline tts start");

        if (SupportType.OFFLINE == supportType){
            offlineTts.start(ttsListener,sendTime,AppConfig.getInstance().getToken());
        }
    }

    /**
     * 获取本地合成音频的路径
     *
     * @param dto
     * @return
     */
    public String getCachedAudioPath(TranslatorDBModel dto) {

        // Null or empty source text skips the lookup; every failure path returns null, meaning no
        // usable cached file.
        if (dto == null || dto.getSrc() == null || dto.getSrc().isEmpty()) {
            return null;
        }
        try {
            TranslatorDBModel ts = findTranslatedRecord(dto);
            if (ts == null || ts.getDestPath() == null || ts.getDestPath().isEmpty()) {
                return null;
            }
            File file = new File(ts.getDestPath());
            Logger2.logError("[tts] 查看本地是否有相同的音频文件 destPath  %s", ts.getDestPath());

            // A database record can outlive its file, so existence is checked before the path is
            // returned.
            if (!file.exists()) {
                return null;
            }
            return ts.getDestPath();
        } catch (Throwable e) {
            Logger2.logError("检查本地是否有音频发生错误 %s", e.getMessage());
            return null;
        }
    }


    public final TranslatorDBModel findTranslatedRecord(TranslatorDBModel dto) {
        // Finds the first row with the same dest text, a non-empty destPath and a different time,
        // which excludes the record being looked up; e.g. dest "hello" with time 1000 matches an
        // older "hello" row stored at time 900. dto must not be null.
        return LitePal.where("dest = ? and destPath != '' and time != ?", dto.getDest(), String.valueOf(dto.getTime()))
                .findFirst(TranslatorDBModel.class);
    }


    /**
     * 开始合成
     *
     * @param dto
     */
    public void startTts(TTsParamsBean dto) {
        // Only Bing, OVS and OVS_SDK start an engine here; Local and OFFLINE are started by
        // startSyvaVel and startOfflineTts.
        if (SupportType.Bing == supportType) {
            AuthManager.getInstance().writeTtsLog(" tts start SupportType.Bing ");

            BingTtsBean bingTtsBean = new BingTtsBean();
            // Field names differ between the beans: the dto key becomes the Bing key, name the
            // voice, code the MsKey, and the app token goes into style.
            bingTtsBean.setTtsKey(dto.getKey());
            bingTtsBean.setTtsToken(dto.getTokenUrl());
            bingTtsBean.setTtsUrl(dto.getUrl());
            bingTtsBean.setVoice(dto.getName());
            bingTtsBean.setMsKey(dto.getCode());
            bingTtsBean.setGender(dto.getGender());
            bingTtsBean.setStyle(AppConfig.getInstance().getToken());

            // Parameters are handed to the engine before start is called with the listener.
            bingTts.initialize(bingTtsBean);

            bingTts.start(ttsListener);
        } else if (SupportType.OVS == supportType) {
            AuthManager.getInstance().writeTtsLog(" tts start SupportType.OVS ");

            TtsParamsInfo info = new TtsParamsInfo();
            info.setClientId(dto.getClientId());
            // Here the dto key goes into msKey, unlike the Bing branch.
            info.setMsKey(dto.getKey());
            info.setOvsTTSAue(dto.getOvsTTSAue());
            info.setOvsTTSEper(dto.getOvsTTSEper());
            info.setOvsTTSPdt(dto.getOvsTTSPdt());
            info.setUrl(dto.getUrl());
            info.setTokenUrl(dto.getTokenUrl());
            info.setTtsType(dto.getTtsType());
            info.setOvsTTSPer(dto.getOvsTTSPer());
            info.setSecret(dto.getSecret());
            ovsTts.setTtsParams(info);
            ovsTts.start(ttsListener);
        } else if (SupportType.OVS_SDK == supportType) {
                AuthManager.getInstance().writeTtsLog(" tts start SupportType.OVS_SDK ");

            // OVS_SDK takes no parameters from dto.
            ovsSdkTts.start(ttsListener);
        } else if (SupportType.OFFLINE == supportType) {
        }
    }


    /**
     * 使用指定语言离线TTS合成
     * @param context
     * @param msg
     * @param language
     */
    public void speakOfflineWithLanguage(Context context, String msg, String language) {
        Logger2.logError("[tts] type is %s  to_language_type %s , msg ==> %s ", supportType, language, msg);


        String languageType = null;

        // Only four locale codes map to short codes, e.g. "ja-jp" becomes "JA"; any other value
        // leaves languageType null, which is still passed on. A null language throws
        // NullPointerException in this string switch, before the type is checked.
        switch (language){
            case "zh-cn":
                languageType = "ZH";
                break;

            case "en-us":
                languageType = "EN";
                break;

            case "ja-jp":
                languageType = "JA";
                break;

            case "ko-kr":
                languageType = "KO";
                break;
        }


        // Other engine types only log the request.
        if (SupportType.OFFLINE == supportType){
            offlineTts.playOfflineTts(context,languageType,msg);
        }
    }

    public void speakText(Context context, String msg) {
        Logger2.logError("[tts] type is %s  , msg ==> %s ", supportType, msg);
        if (SupportType.OVS == supportType) {
            ovsTts.speak(msg);
        } else if (SupportType.OVS_SDK == supportType) {
            ovsSdkTts.speak(msg, context);
        } else if (SupportType.Local == supportType) {
            // Local ignores msg and plays the file set in startSyvaVel.
            syvaVel.playFile();
        } else if (SupportType.Bing == supportType) {
            bingTts.speakText(msg);
        } else if (SupportType.OFFLINE == supportType){
            // OFFLINE always speaks with the fixed language "en-us" here; speakOfflineWithLanguage
            // is the way to choose the language.
            offlineTts.playOfflineTts(context,"en-us",msg);
        }
    }


    /**
     * Only the Bing and OVS engines are cancelled; the other three, the listener and the type are
     * left as they are.
     */
    public void release() {
        if (bingTts != null) {
            bingTts.cancel();
        }

        if (ovsTts != null) {
            ovsTts.cancelTasks();
        }
    }


    /**
     * 支持的语音合成方案
     */
    public enum SupportType {
        /**
         * Each value selects one engine field: OVS uses ovsTts, Bing bingTts, Local syvaVel,
         * OVS_SDK ovsSdkTts and OFFLINE offlineTts.
         */
        OVS, Bing, Local, OVS_SDK,OFFLINE
    }
}
