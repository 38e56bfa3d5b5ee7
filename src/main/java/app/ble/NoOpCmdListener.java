/*
 * Implements a Boolean command listener that ignores both the success result and the failure.
 */
package app.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public final class NoOpCmdListener implements OnCmdListener<Boolean> {
	@Override
	public void onSuccess(Boolean v) {
	}

	@Override
	public void onFailed(Throwable e) {
	}
}
