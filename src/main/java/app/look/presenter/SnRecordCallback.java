/*
 * Same SN lookup as SnCheckCallback, for the Me screen. When the latest row for the SN has record
 * 1, the record flag is set in AppConfig and the menu is rebuilt.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_base.db.SNDbModel;

import app.config.store.AppConfig;

import org.litepal.LitePal;

/**
 * SN码查询回调 - 检查 record 标记
 */
public class SnRecordCallback implements OnCmdListener<String> {

    public final MePresenter presenter;

    public SnRecordCallback(MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        SNDbModel model = LitePal.where("sn = ?", s).findLast(SNDbModel.class);
        // Otherwise nothing changes, so the menu is rebuilt only when the flag is turned on.
        if (model != null && model.getRecord() == 1) {
            AppConfig.getInstance().getDevInfo().setRecordEnabled(true);
            presenter.showMenu(MePresenter.getFragment(presenter));
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        // 失败时不做处理
    }
}
