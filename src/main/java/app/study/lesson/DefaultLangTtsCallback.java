package app.study.lesson;

import app.ble.log.SparkLog;

/**
 * Plays the downloaded TTS file. If the download fails, it plays the built-in audio for the
 * language given at construction.
 */
public class DefaultLangTtsCallback implements StudyFlowController.DownloadCallback {

    public final StudyFlowController manager;
    public final String lang;

    public DefaultLangTtsCallback(StudyFlowController studyFlowController, String string) {
        this.manager = studyFlowController;
        this.lang = string;
    }

    @Override
    public void onFileReady(String savePath) {
        SparkLog.logWarn("🐷 准备播放tts path [%s]", savePath);
        StudyFlowController.playTtsFile(manager, savePath);
    }

    /**
     * Reached when the download fails. lang is fixed when this callback is made.
     */
    @Override
    public void onFinish() {
        SparkLog.logWarn("🐷 准备播放tts 默认的语言 [%s]", lang);
        SparkLog.logWarn("🐷 检查默认的🐷是否在内置中");
        if (StudyFlowController.hasDefaultAudio(manager, lang)) {
            SparkLog.logWarn("🐷 准备播放内置的音频 [%s]", lang);
            StudyFlowController.playDefaultTtsFor(manager, lang);
        } else {
            SparkLog.logWarn("🐷 检查默认的🐷不在内置中❌❌");
        }
    }
}
