/*
 * Looks up the device SN in the local LitePal table and turns on the record flag in AppConfig when
 * the latest matching row has record equal to 1.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_base.db.SNDbModel;

import app.config.store.AppConfig;

import org.litepal.LitePal;

/**
 * SN码查询回调 - 检查 record 标记
 */
public class SnCheckCallback implements OnCmdListener<String> {

    public final MainPresenter presenter;

    public SnCheckCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        SNDbModel model = LitePal.where("sn = ?", s).findLast(SNDbModel.class);
        // Only ever sets true; a missing row or any other value leaves the flag unchanged.
        if (model != null && model.getRecord() == 1) {
            AppConfig.getInstance().getDevInfo().setRecordEnabled(true);
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        // 失败时不做处理
    }
}
