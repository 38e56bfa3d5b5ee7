/*
 * Handles a TTS audio download whose fallback key is a language string fixed at construction. A
 * ready file is played from its saved path. After a failed download, the built-in asset named by
 * that string is played if it exists; otherwise nothing plays.
 */
package app.study.lesson;

import app.ble.log.SparkLog;

public class DefaultLangTtsCallback implements StudyFlowController.DownloadCallback {

    public final StudyFlowController manager;
    public final String lang;

    public DefaultLangTtsCallback(StudyFlowController studyFlowController, String string) {
        this.manager = studyFlowController;
        this.lang = string;
    }

    @Override
    public void onFileReady(String savePath) {
        SparkLog.warn("🐷 准备播放tts path [%s]", savePath);
        StudyFlowController.accessPlayTts(manager, savePath);
    }

    @Override
    public void onFinish() {
        SparkLog.warn("🐷 准备播放tts 默认的语言 [%s]", lang);
        SparkLog.warn("🐷 检查默认的🐷是否在内置中");
        if (StudyFlowController.accessIsDefaultAudioAsset(manager, lang)) {
            SparkLog.warn("🐷 准备播放内置的音频 [%s]", lang);
            StudyFlowController.accessPlayDefaultTts(manager, lang);
        } else {
            SparkLog.warn("🐷 检查默认的🐷不在内置中❌❌");
        }
    }
}
