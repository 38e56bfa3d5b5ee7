/*
 * Wraps another command listener. Both results pass to the delegate first; only on success does
 * StudyCmdSender get asked to sync the "setup" state with the stored tag, so a failure skips the
 * sync.
 */
package app.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.ble.cmd.holder.StudyCmdSender;

public final class SetupSaveListener implements OnCmdListener<Boolean> {
	public final OnCmdListener delegate;
	public final String tag;

	public SetupSaveListener(OnCmdListener listener, String tag) {
		this.delegate = listener;
		this.tag = tag;
	}

	@Override
	public void onSuccess(Boolean v) {
		delegate.onSuccess(v);
		StudyCmdSender.getInstance().syncState("setup", tag);
	}

	@Override
	public void onFailed(Throwable e) {
		delegate.onFailed(e);
	}
}
