/*
 * Hands the OrionSDK initialization result to a ResultCallback. A failure becomes onFailed with a
 * Throwable whose message starts with "ovs init error", and a success passes the SDK's message
 * string to onResult.
 */
package app.speech.ovs;

import app.common.log.DebugLog;
import app.tts.engine.ResultCallback;
import com.cm.speech.sdk.OrionSDK;

class OvsInitCallback implements OrionSDK.Initlintener {
    private final OvsManager outerClass;
    private final ResultCallback callback;

    OvsInitCallback(OvsManager outerClass, ResultCallback callback) {
        this.outerClass = outerClass;
        this.callback = callback;
    }

    @Override
    public void onFailed(String msg) {
        DebugLog.log((Object) ("[AsrOvsUtil] \u521d\u59cb\u5316 \u5931\u8d25  " + msg));
        callback.onFailed(new Throwable("ovs init error " + msg));
    }

    @Override
    public void onSuccess(int support_language, String msg) {
        // The supported-language value is only logged, so callers receive just msg.
        DebugLog.log((Object) ("[AsrOvsUtil] \u521d\u59cb\u5316 \u6210\u529f " + support_language));
        DebugLog.log(msg);
        callback.onResult(msg);
    }
}
