/*
 * Handles the after-sale lookup by opening the returned maintenance URL in the web route. A
 * non-zero ret or a failure leaves the screen unchanged.
 */
package app.look.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.AfterSaleBean;

import app.callback2.ResultCallback;

/**
 * 售后回调
 */
public class AfterSaleCallback implements ResultCallback<AfterSaleBean> {

    public final MePresenter presenter;

    public AfterSaleCallback(MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AfterSaleBean bean) {
        if (bean.getRet() != 0) return;
        String url = bean.getResult().getMaintain_url();
        ARouter.getInstance().build("/web/act")
                .withString("url", url)
                .withString("title", MePresenter.getFragment(presenter).getStringById(R.string.after_sale))
                .navigation();
    }

    @Override
    public void onFailed(Throwable throwable) {
    }
}
