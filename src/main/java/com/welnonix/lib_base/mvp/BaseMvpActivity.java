package com.welnonix.lib_base.mvp;

import com.welnonix.lib_base.base.BaseActivity;

import app.mvp.BasePresenter;
import app.mvp.MvpModel;
import app.mvp.MvpProvider;
import app.mvp.MvpView;

/**
 * MVP 模式下 Activity 的抽象父类：setupViews 时创建 Presenter，为其绑定 Model 与 View，再调用
 * initView；销毁时通知 Presenter 释放引用。
 */
public abstract class BaseMvpActivity<M extends MvpModel, V extends MvpView, P extends BasePresenter<M, V>> extends BaseActivity
        implements MvpProvider<M, V, P> {

    public P presenter;

    public abstract void initView();

    @Override
    public void setupViews() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setModel(createModel());
            presenter.attachView(createView());
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
