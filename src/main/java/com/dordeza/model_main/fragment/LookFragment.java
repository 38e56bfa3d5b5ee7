package com.dordeza.model_main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_main.R;
import com.dordeza.model_main.view.SearchView;

import app.config.store.AppConfig;
import app.event.model.BleStatusEvent;
import app.event.model.ChangeFragmentEvent;
import app.event.model.ClearCacheEvent;
import app.event.model.ConnectStatusEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.PushEvent;
import app.logging.Logger2;
import app.look.presenter.LookPresenter;
import app.main.model.LookRepository;
import app.mvp.BaseMvpFragment;
import app.ui.dialog.LanguageSelectDialog;
import app.ui.dialog.ListenerDialog;
import study.contract.StudyTaskView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The look tab (page 1 of the main screen): word look-up by voice from the device or typed in the
 * search bar, with the list of looked-up words. LookPresenter does the work; this fragment shows
 * its states and forwards the device, connection and network events to it.
 */
public class LookFragment extends BaseMvpFragment<LookRepository, StudyTaskView, LookPresenter>
        implements StudyTaskView {

    /** Set by LookFragment_ViewBinding in initViews. */
    public SearchView search;
    public TextView tvV1Info;
    public TextView tvV2Info;
    public View emptyV1;
    public View emptyV2;
    public RecyclerEmptyView fragmentRecycler;
    public SmartRefreshLayout refresh;
    public TextView fragmentTitleWaring;
    public ConstraintLayout waring;
    public TextView tvTitle;
    public ImageView imgTitle;

    public LookFragment_ViewBinding binding;
    /** The listening dialog while it may be showing; dismissDialog sets it back to null. */
    public ListenerDialog listenerDialog;
    /**
     * Makes onStart log only the first start; the page and BLE listener are set when the tab is
     * shown.
     */
    public boolean started = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_look;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    @Override
    public void initViews(View view) {
        binding = new LookFragment_ViewBinding(this, view);
        presenter2.initRefresh(this, refresh);
        presenter2.initRecycler(this, fragmentRecycler);
        presenter2.bindSearchView(search);
        presenter2.initLanguageSwitch(tvTitle, imgTitle);
        presenter2.bindTranslateClick(waring);
        presenter2.checkDeviceAndNetwork();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            Logger2.logError("当前显示的碎片是 %s", "查词 onStart");
            started = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a shown tab takes the device's audio: page 1 is this fragment.
        if (!hidden) {
            Logger2.logError("当前显示的碎片是 %s", "查词 onHiddenChanged");
            AppConfig.getInstance().getRunInfo().setCurrentPage(1);
            presenter2.registerBleListener();
            presenter2.checkDeviceAndNetwork();
        }
    }

    public View getVersion1EmptyView() {
        return emptyV1;
    }

    public View getVersion2EmptyView() {
        return emptyV2;
    }

    public String getResString(int id) {
        return getStringById(id);
    }

    /** A click listener that ignores repeated taps (see setDebouncedClickListener). */
    public void bindClick(View view, View.OnClickListener listener) {
        setDebouncedClickListener(view, listener);
    }

    @Override
    public LookRepository createModel() {
        return new LookRepository();
    }

    @Override
    public StudyTaskView createView() {
        return this;
    }

    @Override
    public LookPresenter createPresenter() {
        return new LookPresenter();
    }

    // ---- StudyTaskView: the states LookPresenter shows ----

    /** The warning bar was tapped with a stored device: choose the version and reconnect. */
    @Override
    public void showEmptyState() {
        ARouter.getInstance().build("/connect_ble/select_version").navigation();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** The warning bar was tapped with no stored device: open the connect screen. */
    @Override
    public void hideCompleted() {
        ARouter.getInstance().build("/connect/act").navigation();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void hideLoading() {
        emptyV1.setVisibility(View.GONE);
        emptyV2.setVisibility(View.GONE);
    }

    /** Version2: the title has no direction picker. */
    @Override
    public void showRetry() {
        imgTitle.setVisibility(View.GONE);
    }

    /** Version1 looks up from English. */
    @Override
    public void showPlayButton() {
        tvTitle.setText(getStringById(R.string.look_by_en));
    }

    /** Version1: the direction picker is shown. */
    @Override
    public void hideProgress() {
        imgTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRecording(boolean recording) {
        waring.setClickable(recording);
    }

    /** Connected with network: no warning. */
    @Override
    public void startRecording() {
        waring.setVisibility(View.GONE);
    }

    /** Version1 looks up from Chinese. */
    @Override
    public void stopRecording() {
        tvTitle.setText(getStringById(R.string.look_by_cn));
    }

    @Override
    public void showCompleted() {
        waring.setVisibility(View.VISIBLE);
    }

    @Override
    public void showScore(int score) {
        imgTitle.setImageResource(score);
    }

    @Override
    public void showWord(String selectedWord) {
        tvTitle.setText(selectedWord);
    }

    @Override
    public void resetState() {
        fragmentTitleWaring.setText(getStringById(R.string.ble_disconnect_please_retry_connect));
    }

    /** The device is listening: the listening dialog shows until a result or an error. */
    @Override
    public void showHint() {
        if (listenerDialog != null && listenerDialog.isDialogShowing()) {
            return;
        }
        listenerDialog = new ListenerDialog(getActivity(),
                SparkSDK.getVersion() == BleDeviceVersion.Version1 ? 1 : 2, this);
        listenerDialog.initDisplay();
        listenerDialog.show();
        listenerDialog.showSafely();
    }

    @Override
    public void showNetworkError() {
        fragmentTitleWaring.setText(getStringById(R.string.network_is_disconnect));
    }

    /** Version1's direction picker, opened on the title with the stored direction ("cn" / "en"). */
    @Override
    public void showErrorMessage(String current) {
        LanguageSelectDialog dialog = new LanguageSelectDialog(current, this, getActivity());
        dialog.setLanguageListener(new LanguageSelectDialog.LanguageListener() {
            @Override
            public void onLanguageSelected(String type, String name) {
                putValue("v1Look", type);
                presenter2.updateLanguageLabel(type, name);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                showScore(R.mipmap.look_language_up);
            }
        });
        dialog.initDisplay();
        dialog.show();
        dialog.showSafely();
    }

    @Override
    public void dismissDialog() {
        if (listenerDialog != null) {
            listenerDialog.dismiss();
            listenerDialog = null;
        }
    }

    // ---- events ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleStatusEvent event) {
        presenter2.onBleStatusChange(event.getStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent event) {
        presenter2.onConnectStatusChange(event.getConnectStatusType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent event) {
        presenter2.onDeviceStatus(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEvent event) {
        presenter2.onPushEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearCacheEvent event) {
        presenter2.clearList();
    }

    /** The device switched to look-up (tab 1): this tab takes its audio. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFragmentEvent event) {
        if (event.getNewId() == 1) {
            Logger2.logError("切换主界面碎片 look");
            AppConfig.getInstance().getRunInfo().setCurrentPage(1);
            presenter2.registerBleListener();
        }
    }
}
