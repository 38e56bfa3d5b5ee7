/*
 * Listens for the Boolean outcome of a command and holds the StudyIngPresenter it was created for;
 * neither handler acts on the result.
 */
package app.study.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class BleCmdCallback implements OnCmdListener<Boolean> {

    public final StudyIngPresenter host;

    public BleCmdCallback(StudyIngPresenter host) {
        this.host = host;
    }


    @Override
    public void onSuccess(Boolean s) {

    }

    @Override
    public void onFailed(Throwable ex) {

    }
}
