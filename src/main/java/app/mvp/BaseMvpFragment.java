package app.mvp;

import android.content.Context;

import app.base.fragment.BaseFragment;

/**
 * MVP 模式下 Fragment 的抽象父类：绑定上下文时创建 Presenter，并为其绑定 Model 与 View；
 * 销毁时通知 Presenter 释放引用。
 */
public abstract class BaseMvpFragment<M extends MvpModel, V extends MvpView, P extends BasePresenter> extends BaseFragment
        implements MvpProvider<M, V, P> {

    public P presenter2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The model is set before the view is attached. If createPresenter returns null, no model
        // or view is created.
        presenter2 = createPresenter();
        if (presenter2 != null) {
            presenter2.setModel(createModel());
            presenter2.attachView(createView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach(); a null presenter is skipped.
        if (presenter2 != null)
            presenter2.detachView();
    }


}
