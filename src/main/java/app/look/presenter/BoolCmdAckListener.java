/*
 * Receives a Boolean command result for a TranslatorPresenter. Both callbacks have empty bodies,
 * so the result and any failure are ignored.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class BoolCmdAckListener implements OnCmdListener<Boolean> {

    public final TranslatorPresenter owner;

    public BoolCmdAckListener(TranslatorPresenter translatorPresenter) {
        owner = translatorPresenter;
    }

    @Override
    public void onSuccess(Boolean t) {
    }

    @Override
    public void onFailed(Throwable e) {
    }

}
