/*
 * Plays a downloaded TTS file, and when the download fails it synthesizes speech for the current
 * word instead.
 */
package app.study.lesson;

import app.ble.log.SparkLog;

public class SynthesisFallbackCallback implements StudyFlowController.DownloadCallback {

    public final StudyFlowController manager;

    public SynthesisFallbackCallback(StudyFlowController studyFlowController) {
        this.manager = studyFlowController;
    }

    @Override
    public void onFileReady(String savePath) {
        SparkLog.warn("🐷 准备播放tts path [%s]", savePath);
        StudyFlowController.accessPlayTts(manager, savePath);
    }

    @Override
    public void onFinish() {
        // The word is looked up by the controller's current word index, so that index must still
        // point into the word list when the failure arrives.
        String word = StudyFlowController.getWords(manager).get(StudyFlowController.getWordIndex(manager)).getWord();
        SparkLog.warn("🐷 下载失败 准备合成tts word [%s]", word);
        StudyFlowController.accessSynthesize(manager, word);
    }
}
