/*
 * Language picker screen built on the MVP base, with LanguageDataSource as model,
 * LanguageSettingPresenter as presenter and the activity itself as the view. initData binds the
 * views with ButterKnife. initView uses those fields, so it depends on that bind having already
 * run. The activity is registered on EventBus from onCreate to onDestroy, and each
 * ChangeLanguageEvent it receives is passed to LanguageSettingHelper.applyLanguageChange.
 */
package com.welnonix.model_language_setting.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.model_language_setting.R;
import com.welnonix.model_language_setting.R2;

import app.logging.Logger2;
import app.language.contract.LanguageSettingHost;
import app.language.data.LanguageDataSource;
import app.language.presenter.LanguageSettingPresenter;
import app.event.model.ChangeLanguageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/change_language/act")
public class LanguageSettingAct extends BaseMvpActivity<LanguageDataSource, LanguageSettingHost, LanguageSettingPresenter> implements LanguageSettingHost {
    /**
     * Annotations refer to R2 ids, while the binding class looks the same views up by R ids at
     * runtime.
     */
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;


    @Override
    public int getLayoutId() {
        return R.layout.activity_langauge_setting;
    }


    @BindView(R2.id.item_language)
    public RecyclerView itemLanguage;

    @Override
    public void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        actTvRegisterNewUser.setOnClickListener(view -> finish());
        // Filling the list and reacting to choices are left to LanguageSettingHelper.
        LanguageSettingHelper.setupLanguageList(this, itemLanguage);



    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it, ChangeLanguageEvent would never reach
        // onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so the helper can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeLanguageEvent event) {
        Logger2.logError("固件下载成功 LanguageSettingAct  切换语言 %s", event);
        LanguageSettingHelper.applyLanguageChange(this, event);
    }

    @Override
    public LanguageDataSource createModel() {
        return new LanguageDataSource();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public LanguageSettingPresenter createPresenter() {
        return new LanguageSettingPresenter();
    }

    @Override
    public LanguageSettingHost createView() {
        // The activity implements LanguageSettingHost, so it returns itself as the presenter's
        // view.
        return this;
    }

    @Override
    public void onUpdateDone() {
        showToastById(R.string.dev_download_error);
    }
}
