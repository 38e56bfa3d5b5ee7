/*
 * Handles the TTS audio download for a script step. A downloaded file is played from its saved
 * path. If the download fails, the step's default resource name is checked against the built-in
 * audio assets and played from there when found; otherwise nothing plays.
 */
package app.study.lesson;

import com.welnonix.model_study.bean.ScriptBean;

import app.ble.log.SparkLog;

public class BuiltinTtsCallback implements StudyFlowController.DownloadCallback {

    public final StudyFlowController manager;
    public final ScriptBean.DataBean.StepsBean.StepDetailBean bean;

    public BuiltinTtsCallback(StudyFlowController studyFlowController, ScriptBean.DataBean.StepsBean.StepDetailBean stepDetailBean) {
        this.manager = studyFlowController;
        this.bean = stepDetailBean;
    }

    @Override
    public void onFileReady(String savePath) {
        SparkLog.warn("🐷 准备播放tts path [%s]", savePath);
        StudyFlowController.accessPlayTts(manager, savePath);
    }

    @Override
    public void onFinish() {
        SparkLog.warn("🐷 准备播放tts 默认的语言 [%s]", bean.getDefault_res());
        SparkLog.warn("🐷 检查默认的🐷是否在内置中");
        // The step bean's default_res value is the key for looking up the built-in asset.
        if (StudyFlowController.accessIsDefaultAudioAsset(manager, bean.getDefault_res())) {
            SparkLog.warn("🐷 准备播放内置的音频 [%s]", bean.getDefault_res());
            StudyFlowController.accessPlayDefaultTts(manager, bean.getDefault_res());
        } else {
            SparkLog.warn("🐷 检查默认的🐷不在内置中❌❌");
        }
    }
}
