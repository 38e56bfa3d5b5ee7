/*
 * Handles the callback for the file-start notice that SparkBleManager.startLanguageFile sends. On
 * success it sends the language file at the stored path through the stored manager; on failure it
 * only logs, so no file is sent.
 */
package app.ble.manager;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.ble.log.SparkLog;

public class LanguageFileListener implements OnCmdListener<Boolean> {
	public final SparkBleManager manager;
	public final String filePath;

	public LanguageFileListener(SparkBleManager m, String path) {
		super();
		manager = m;
		filePath = path;
	}

	@Override
	public void onSuccess(Boolean aBoolean) {
		SparkLog.info("准备开发发送 语种配置文件");
		SparkBleManager.sendLanguageFileOf(manager, filePath);
	}

	@Override
	public void onFailed(Throwable throwable) {
		SparkLog.info("语种配置文件 失败");
	}
}
