/*
 * Receives OrionSDK speech callbacks for OvsSpeechManager and turns them into runnables posted to
 * the owner's main-thread handler. Errors are stored on the owner first and forwarded only if the
 * final packet has been sent; otherwise the words send path reports them later. Results are routed
 * by the owner's mode, and each branch posts only when the matching listener is set. Translate
 * results are split by their fields into several outcomes. TTS bytes are appended to a file, read
 * back, decoded and posted as PCM.
 */
package app.speech.ovs;

import app.common.log.DebugLog;
import com.cm.speech.sdk.NaturalLanguageUnderstanding;
import com.cm.speech.sdk.NaturalLanguageUnderstandingNlu;
import com.cm.speech.sdk.listener.SpeechResultListener;

/**
 * OVS 监听函数
 */
class OvsSpeechResultListener implements SpeechResultListener {
    final OvsSpeechManager owner;

    OvsSpeechResultListener(OvsSpeechManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAsrReady() {
    }

    @Override
    public void onStartSpeech(int type, String pakageType, int bizId) {
        DebugLog.logf("[AsrOVSImpl] onStartSpeech \u7b2c\u4e00\u4e2a\u53c2\u6570\uff1a %s, \u7b2c\u4e8c\u4e2a\u53c2\u6570\uff1a %s ,\u7b2c\u4e09\u4e2a\u53c2\u6570\uff1a %s", type, pakageType, bizId);
    }

    @Override
    public void onSpeechRuningResult(NaturalLanguageUnderstanding result) {
    }

    /**
     * Stores code, msg and sid on the owner before anything else, so a later final words send can
     * still report this error.
     */
    @Override
    public void onSpeechError(int code, String msg, String sid) {
        DebugLog.logf("[AsrOVSImpl] onSpeechError \u7b2c\u4e00\u4e2a\u53c2\u6570\uff1a %s, \u7b2c\u4e8c\u4e2a\u53c2\u6570\uff1a %s ,\u7b2c\u4e09\u4e2a\u53c2\u6570\uff1a %s, isSendFinish %s", code, msg, sid, owner.isHasSent());
        owner.setErrorOccurred(true);
        owner.setPacketIndex(code);
        owner.setErrorMsg(msg);
        owner.setLastText(sid);

        // Both branches need hasSent. Errors arriving before the final packet are only logged
        // here, and of the send paths only sendWordsData reports them afterwards.
        if (owner.getOvsListener() != null && owner.isHasSent() && (owner.getMode() == OvsSpeechManager.MODE_SERVER_TRANSLATE || owner.getMode() == OvsSpeechManager.MODE_SERVER_WORDS)) {
            owner.getMainHandler().post(new ErrorCodeRunnable(this, code, msg));
        } else if (owner.getStudyListener() != null && owner.isHasSent() && owner.getMode() == OvsSpeechManager.MODE_SERVER_STUDY) {
            owner.getMainHandler().post(new InterimErrorRunnable(this, code, msg));

        } else {
            DebugLog.logf("[AsrOVSImpl]  onSpeechError \u6570\u636e\u8fd8\u6ca1\u53d1\u9001\u5b8c");
        }
    }

    @Override
    public void onSpeechResult(NaturalLanguageUnderstanding result) {
        DebugLog.logf("[AsrOVSImpl] onSpeechResult %s", (result == null ? "null" : result.toString()));
        DebugLog.logf("onAsrOvsListener is null?? %s", (owner.getOvsListener() == null));
        // A null result is treated as no input. Translate and words modes post to the synthesis
        // side, study mode to the study side, and the method returns either way.
        if (result == null) {
            if (owner.getOvsListener() != null && (owner.getMode() == OvsSpeechManager.MODE_SERVER_TRANSLATE || owner.getMode() == OvsSpeechManager.MODE_SERVER_WORDS)) {
                owner.getMainHandler().post(new NoInputRunnable(this));
            } else if (owner.getStudyListener() != null && owner.getMode() == OvsSpeechManager.MODE_SERVER_STUDY) {
                owner.getMainHandler().post(new NoInputInterimRunnable(this));
            }
            return;
        }

        if (owner.getMode() == OvsSpeechManager.MODE_SERVER_STUDY) {
            DebugLog.logf("[AsrOVSImpl] onSpeechResult \u5f53\u524d\u5728\u5b66\u4e60\u811a\u672c\u6a21\u5f0f");
            if (owner.getStudyListener() != null) {
                owner.getMainHandler().post(new ResultRunnable(this, result));
            } else {
                DebugLog.logf("[AsrOVSImpl] onAsrStudyListener is null \u274c");
            }

        } else if (owner.getMode() == OvsSpeechManager.MODE_SERVER_WORDS) {
            DebugLog.logf("[AsrOVSImpl] onSpeechResult \u5f53\u524d\u5728\u67e5\u8bcd\u6a21\u5f0f");
            if (owner.getOvsListener() != null) {
                owner.getMainHandler().post(new SpeakRunnable(this, result));
            }

        } else {
            // Translate results are checked in order: no MT result, then no text, then status 3
            // with package type "translate" as success. Anything else, such as status 3 with
            // another package type, posts NluErrorRunnable.
            if (result.getMtResult() == null) {
                if (owner.getOvsListener() != null) {
                    owner.getMainHandler().post(new TimeoutRunnable(this, result));
                }
                return;
            }

            if (result.getText() == null) {
                //无文本返回
                if (owner.getOvsListener() != null) {
                    owner.getMainHandler().post(new CancelRunnable(this, result));
                }
                return;
            }
            // getPkgTpye must be non-null here, because equals is called on it.
            if (result.getStatus() == 3 && result.getPkgTpye().equals("translate")) {
                String sid = result.getSid();
                String msg = result.getMtResult().toString();
                String text = result.getText();
                String ttsParam = result.getTtsParam();
                if (owner.getOvsListener() != null) {
                    // The MT result is passed as its toString text, along with sid, the recognized
                    // text and the TTS parameter string.
                    owner.getMainHandler().post(new StartRecognitionRunnable(this, sid, msg, text, ttsParam));
                }
            } else {
                if (owner.getOvsListener() != null) {
                    owner.getMainHandler().post(new NluErrorRunnable(this, result));
                }
            }
        }
    }

    @Override
    public void onEndSpeech(int type, int extra) {
    }

    @Override
    public void onSpeechResultNlu(NaturalLanguageUnderstandingNlu result) {
    }

    @Override
    public void onTTSResult(byte[] bytes) {
        DebugLog.logf("[AsrOVSImpl]\u8fd4\u56detts bytes %s ", (bytes == null ? " is null " : bytes.length));
        // Audio is ignored while the offline manager reports server-offline mode, even when a
        // synthesis listener is set.
        if (OfflineLanguageManager.getInstance().isServerOffline()) {
            DebugLog.logf("[AsrOVSImpl]\u8fd4\u56detts bytes \u5f53\u524d\u662f\u79bb\u7ebf \u4e0d\u8d70\u8fd9\u8fb9");
            return;
        }
        if (owner.getOvsListener() != null) {
            // A null or empty chunk posts StopRecognizerRunnable and leaves the audio file
            // untouched.
            if (bytes == null || bytes.length == 0) {
                // 没有结果返回
                owner.getMainHandler().post(new StopRecognizerRunnable(this));
                return;
            }
            try {
                // The chunk is appended to the file for startTime, so the file read back holds
                // every chunk saved for that time; the cache is reset before each read.
                owner.saveTtsAudio(bytes, owner.getStartTime());
                owner.getCache().reset();
                byte[] ttsData = owner.getCache().readFile(owner.getOutputFile().getPath());
                byte[] pcmData = owner.getCache().decode(ttsData);
                owner.getMainHandler().post(new AudioDataRunnable(this, pcmData));
            } catch (Throwable e) {
                DebugLog.logf("\u4fdd\u5b58 %s \u6587\u4ef6\u53d1\u751f\u5f02\u5e38 %s", "ovs tts \u8f6c\u7801", e.getMessage());
                owner.getMainHandler().post(new ReleaseRunnable(this));
            }
        }
    }

}
