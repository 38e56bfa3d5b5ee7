package app.speech;

import android.content.Context;

import speech.config.BaseConfigController;

/**
 * Whether the SDK prints info-level lines: only when the config's sdk.info_log is 1.
 */
public class InfoLogGate {
    public static boolean isInfoLogAllowed(Context context) {
        if (context == null) {
            return false;
        }
        Integer flag = BaseConfigController.getInstance().getSdkConfig(context).getInteger("info_log");
        return flag != null && flag == 1;
    }
}
