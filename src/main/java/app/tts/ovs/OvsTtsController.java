/*
 * Runs text-to-speech through a token-based service. speak remembers the text and starts either a
 * task that fetches a token or, once a token is held, a synthesis task. Token results come back
 * through onTokenSuccess and onError, and a retry clears the token and repeats speak with the
 * remembered text. The controller passes itself to the synthesis task twice, as retry hook and as
 * listener, and forwards every audio, progress and error callback to the listener set by start().
 * Callbacks are dropped when no listener is set.
 */
package app.tts.ovs;

import com.google.gson.Gson;
import com.dordeza.lib_asr_ovs.bean.TTSTokenBean;
import com.dordeza.lib_base_command.enums.TtsType;

import app.tts.engine.TtsListener;
import app.common.log.DebugLog;
import sdk.auth.AuthManager;

public class OvsTtsController implements TokenRetryListener, TtsListener, TokenListener {

    public TtsParamsInfo ttsParams;
    public OvsTokenTask tokenTask;
    public OvsSynthesisTask ttsTask;
    public TtsListener listener;
    public String token;
    public String pendingText;

    public void setTtsParams(final TtsParamsInfo ttsParams) {
        this.ttsParams = ttsParams;
    }

    /**
     * ttsParams must be set before the first call, since the token branch logs it.
     */
    public void speak(final String msg) {
        this.pendingText = msg;
        // The token is kept across calls, so only the first request, or one after a retry, fetches
        // a token.
        if (token == null) {
            DebugLog.log("获取token tTsParamsInfo %s", ttsParams.toString());
            tokenTask = new OvsTokenTask(ttsParams, this);
            tokenTask.execute();
            AuthManager.getInstance().writeTtsLog("ovs tts token start");
        } else {
            DebugLog.log("开始执行ovs tts");
            ttsTask = new OvsSynthesisTask(ttsParams, token, this, msg, this);
            ttsTask.execute();
        }
    }

    @Override
    public void onTokenSuccess(String response) {
        DebugLog.log("ovs token received, length %s", response == null ? 0 : response.length());
        AuthManager.getInstance().writeTtsLog(" ovs token received");
        try {
            TTSTokenBean ttsTokenBean = new Gson().fromJson(response, TTSTokenBean.class);
            DebugLog.log("ovs ttsTokenBean %s", ttsTokenBean.toString());
            // The code is compared case-insensitively to "success". A null code or any other value
            // is reported as a token failure.
            if (ttsTokenBean.getCode() != null && ttsTokenBean.getCode().toLowerCase().equals("success")) {
                token = ttsTokenBean.getToken();
                // Re-entering speak with the token now set takes the synthesis branch for the
                // remembered text.
                speak(pendingText);
            } else {
                if (listener != null) {
                    listener.onError2(TtsType.ovs,new Throwable("token 获取失败"));
                }
            }
        } catch (Throwable throwable) {
            if(listener != null){
                listener.onError2(TtsType.ovs,new Throwable("token 获取失败"+throwable.getMessage()));
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        DebugLog.log("token  获取error %s", throwable.getMessage());
        AuthManager.getInstance().writeTtsLog(" ovs token 获取error " + throwable.getMessage());
        if (listener != null) {
            listener.onError2(TtsType.ovs, new Throwable("token 获取失败" + throwable.getMessage()));
        }
    }


    /**
     * Installs the listener for the next request and cancels any token or synthesis task still
     * referenced from earlier calls.
     */
    public void start(final TtsListener listener) {
        this.listener = listener;
        //先取消正在执行的任务
        cancelTasks();
    }

    @Override
    public void onRetry() {
        // Dropping the token forces speak to fetch a new one before synthesizing pendingText
        // again.
        token = null;
        speak(pendingText);
    }

    @Override
    public void onAudioReady(final byte[] data, final int index, final TtsType ttsType) {
        if (listener != null) {
            listener.onAudioReady(data, index, ttsType);
        }
    }

    @Override
    public void onAudioChunk(final byte[] data, final int index, final TtsType ttsType) {
        if (listener != null) {
            listener.onAudioChunk(data, index, ttsType);
        }
    }

    @Override
    public void onError2(final TtsType ttsType, final Throwable throwable) {
        if (listener != null) {
            listener.onError2(ttsType, throwable);
        }
    }

    @Override
    public void onProgress(final Long aLong, final Long aLong1, final Long aLong2, final int index) {
        if (listener != null) {
            listener.onProgress(aLong, aLong1, aLong2, index);
        }
    }

    public void cancelTasks() {
        if (tokenTask != null) {
            DebugLog.log("当前有正在执行的获取token 的 任务 取消");
            tokenTask.cancel(true);
        }
        if (ttsTask != null) {
            DebugLog.log("当前有正在执行的tts 的 任务 取消");
            ttsTask.cancel(true);
        }
    }
}
