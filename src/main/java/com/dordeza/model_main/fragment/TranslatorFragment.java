/*
 * A fragment that shows the translation history list under a pair of language titles and a warning
 * banner, and hands nearly all logic to TranslatorPresenter through presenter2. The presenter
 * calls back through the TranslatorHistoryView methods here, which mostly toggle the banner views,
 * set banner text, open dialogs, or navigate away and finish the host activity. EventBus is
 * registered in onCreate and unregistered in onDestroy. Between those calls, main-thread handlers
 * forward Bluetooth, connection, network, language, cache, push and page-change events to the
 * presenter. onStart (first time only) and onHiddenChanged (when shown) record page 0 as current
 * and register the Bluetooth listener.
 */
package com.dordeza.model_main.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.welnonix.lib_ios_dialog.IosSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_base.db.TranslatorDBModel;
import com.dordeza.model_main.R;
import com.dordeza.model_main.R2;
import com.dordeza.model_main.view.TranslatorTitleView;

import app.util.ScreenUtils;
import app.logging.Logger2;
import app.mvp.BaseMvpFragment;
import app.event.model.BleStatusEvent;
import app.event.model.ChangeFragmentEvent;
import app.event.model.ClearCacheEvent;
import app.event.model.ConnectStatusEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.OVSEvent;
import app.event.model.OfflineStatusEvent;
import app.event.model.PushEvent;
import app.ui.dialog.ErrorCorrectionDialog;
import app.ui.dialog.ListenerDialog;
import app.main.model.TranslatorModel;
import app.look.presenter.TranslatorPresenter;
import app.config.store.AppConfig;
import study.contract.TranslatorHistoryView;
import com.alibaba.android.arouter.launcher.ARouter;
import lib.widget.popup.core.PopMenuWindow;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 翻译的fragment
 *
 */

public class TranslatorFragment extends BaseMvpFragment<TranslatorModel, TranslatorHistoryView, TranslatorPresenter>
        implements TranslatorHistoryView{

    /**
     * View fields are filled when ButterKnife.bind runs in initViews, and are nulled again on
     * unbind, so none of them may be touched before initViews.
     */
    @BindView(R2.id.conversion)
    public ImageView imgConversion;
    @BindView(R2.id.from_language)
    public TranslatorTitleView fromLanguage;
    @BindView(R2.id.to_language)
    public TranslatorTitleView toLanguage;
    @BindView(R2.id.fragment_title_waring)
    public TextView textViewWaring;
    @BindView(R2.id.fragment_recycler)
    public RecyclerEmptyView fragmentRecycler;
    @BindView(R2.id.refresh)
    public SmartRefreshLayout refresh;
    @BindView(R2.id.waring)
    public View waring;
    @BindView(R2.id.waring_offline)
    public View waringOffline;
    @BindView(R2.id.item_empty_v1)
    public View emptyV1;
    @BindView(R2.id.item_empty_v2)
    public View emptyV2;

    /**
     * Holds the listener dialog opened by showNoMore, so a second one is not stacked on top and
     * dismissDialog can close it; null when no dialog is held.
     */
    public ListenerDialog listenerDialog;
    /**
     * Set on the first onStart so that the page and listener setup there runs once per fragment
     * instance.
     */
    public boolean started = false;
    /**
     * Holds the record popup menu from showRecordMenu so that showSorted can dismiss it later.
     */
    public PopMenuWindow popWindow;

    public static TranslatorFragment newInstance() {
        return new TranslatorFragment();
    }

    @Override
    public void showEmptyHistory() {
        // Routes to the "/connect/act" screen and then finishes the inherited activity reference
        // if it is set, so this screen leaves the back stack.
        ARouter.getInstance()
                .build("/connect/act")
                .navigation();
        if (null != activity) {
            activity.finish();
        }

    }

    @Override
    public void showEditMode() {
        // Shows the banner with the not-usable text, hides the offline line, and makes the banner
        // ignore clicks.
        waringOffline.setVisibility(View.GONE);
        waring.setVisibility(View.VISIBLE);
        textViewWaring.setText(getStringById(R.string.translator_not_use));
        waring.setClickable(false);
    }


    @Override
    public void hideEditMode() {
        waringOffline.setVisibility(View.GONE);
        waring.setVisibility(View.VISIBLE);
        textViewWaring.setText(getStringById(R.string.translator_not_download));
        waring.setClickable(false);
    }

    @Override
    public void onDeleteAll() {
        // Only the second empty view is hidden; the list and the first empty view are untouched.
        emptyV2.setVisibility(View.GONE);

    }

    @Override
    public void showSearch() {
        // Changes only the banner text; its visibility stays as it was.
        textViewWaring.setText(getStringById(R.string.network_is_disconnect));

    }

    @Override
    public void hideSearch() {
        emptyV1.setVisibility(View.GONE);
    }

    @Override
    public void showSorted() {
        // Nulling after dismiss lets showRecordMenu build a new window, and makes a repeat call do
        // nothing.
        if (null != popWindow) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_translator;
    }

    @Override
    public void setSelectable(boolean selectable) {
        // Other view methods set the banner unclickable, and this is the one place that can make
        // it clickable again.
        waring.setClickable(selectable);
    }

    @Override
    public void initViews(View view) {
        // Binding must come first, because every later step reads the bound fields.
        ButterKnife.bind(this, view);
        int statusBarheight = getStatusBarHeight();
        Logger2.logInfo("状态栏高度 %s", statusBarheight);
        // Pushes the swap icon down by the status bar height, e.g. a height of 72 gives a top
        // margin of 72 with no side or bottom margin; the cast requires the icon's parent to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgConversion.getLayoutParams();
        layoutParams.setMargins(0, statusBarheight, 0, 0);
        // The presenter sets up language, list, title clicks, titles, banner click, connection
        // check and refresh in this order, after the views are bound.
        presenter2.setupLanguage(this);
        presenter2.initRecyclerView(fragmentRecycler);
        presenter2.bindTitleClicks(fromLanguage, toLanguage);
        presenter2.updateTitles(this);
        presenter2.bindTitleClick(waring);
        presenter2.checkConnectionState();
        presenter2.initRefresh(this, refresh);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the handlers below keep receiving
        // events while the fragment exists, even while hidden.
        EventBus.getDefault().register(this);
    }

    /**
     * Exposes the two empty-state views to callers outside the fragment.
     */
    public View getEmptyView1() {
        return emptyV1;
    }

    public View getEmptyView2() {
        return emptyV2;
    }

    @Override
    public void showSpeakText(String languageTo) {
        // Shows the given name in the target-language title; showSearchResult does the same for
        // the source title.
        toLanguage.setTitle(languageTo);
    }

    @Override
    public void refreshList() {
        // Shows the banner without the offline line and leaves its text and clickability as they
        // were.
        waring.setVisibility(View.VISIBLE);
        waringOffline.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResult(String languageFrom) {
        fromLanguage.setTitle(languageFrom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleStatusEvent event) {
        // Bluetooth status changes are logged and passed to the presenter on the main thread.
        Logger2.logError("翻译 蓝牙状态变化 %s" ,event.getStatus());
        presenter2.onBleStatusChanged(event.getStatus());
    }


    @Override
    public void resetList() {
        // Sets the reconnect text only; hideMore sets the same text.
        textViewWaring.setText(getStringById(R.string.ble_disconnect_please_retry_connect));
    }

    @Override
    public void showMore() {
        // Shows both the banner and its offline line, and the banner ignores clicks.
        waringOffline.setVisibility(View.VISIBLE);
        waring.setVisibility(View.VISIBLE);
        waring.setClickable(false);
    }

    @Override
    public void showNoMore() {
        // An open listener dialog is reused, so repeated calls do nothing; a held dialog that is
        // no longer showing is replaced by a new one.
        if (listenerDialog != null && listenerDialog.isDialogShowing()) {
            return;
        }
        Logger2.logError("show listener translator");
        // dialog mode: 1 for Version1 devices, 2 for all others
        listenerDialog = new ListenerDialog(getActivity(),
                SparkSDK.getVersion() == BleDeviceVersion.Version1
                        ? 1 : 2, this);
        // The display is set up before show, and showSafely runs after show.
        listenerDialog.initDisplay();
        listenerDialog.show();
        listenerDialog.showSafely();
    }

    @Override
    public void hideMore() {
        textViewWaring.setText(getStringById(R.string.ble_disconnect_please_retry_connect));
    }

    @Override
    public void showDeleteDialog() {
        textViewWaring.setText(getStringById(R.string.network_is_disconnect));
    }


    @Override
    public void dismissDialog() {
        Logger2.logError("hide listener dialog translator %s", listenerDialog);
        // Clearing the field lets the next showNoMore build a fresh dialog; calling this with no
        // dialog does nothing.
        if (listenerDialog != null) {
            listenerDialog.dismiss();
            listenerDialog = null;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start sets the page and registers the listener; later returns to this
        // page go through onHiddenChanged or the page-change event.
        if (!started) {
            Logger2.logError("当前显示的碎片是 %s","翻译 onStart");
            AppConfig.getInstance().getRunInfo().setCurrentPage(0);
            started = true;
            presenter2.registerBleListener();
        }
    }


    /**
     * When the fragment becomes visible again it marks page 0 as current and registers the
     * Bluetooth listener again; hiding it does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger2.logError("当前显示的碎片是 %s","翻译 onHiddenChanged");
            AppConfig.getInstance().getRunInfo().setCurrentPage(0);
            presenter2.registerBleListener();
        }
    }

    @Override
    public void clearSelection() {
        // Hides both the banner and the offline line.
        waring.setVisibility(View.GONE);
        waringOffline.setVisibility(View.GONE);
    }

    @Override
    public TranslatorModel createModel() {
        // The MVP base class builds its model, view and presenter through these three factories;
        // the view is this fragment itself.
        return new TranslatorModel();
    }

    @Override
    public TranslatorHistoryView createView() {
        return this;
    }

    @Override
    public TranslatorPresenter createPresenter() {
        return new TranslatorPresenter(this);
    }

    @Override
    public void removeRecordAt(TranslatorDBModel model, int index) {
        // Listeners are attached after the dialog is shown; cancel closes it, and a selection
        // closes it and logs the chosen index.
        ErrorCorrectionDialog correctionDialog = new ErrorCorrectionDialog(getActivity(), this);
        correctionDialog
                .initDisplay()
                .show()
                .showSafely();
        correctionDialog.setCancel(v -> {
            correctionDialog.dismiss();
        }).setSelectListener(selectIndex -> {
            correctionDialog.dismiss();
            Logger2.logError("纠错的dialog select index %s", selectIndex);
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent event) {
        // Connection type changes go straight to the presenter.
        presenter2.onConnectStatusChanged(event.getConnectStatusType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent event) {
        presenter2.onNetworkStatusChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OVSEvent event) {
        Logger2.logObject( "event bus 设置ovs ");
        // A language event updates the language first, then re-checks network state with a null
        // event, the same call the offline handler makes.
        presenter2.onLanguageChanged(event);
        presenter2.onNetworkStatusChanged(null);
    }

    @Override
    public void showQuery(String error) {
        // The error text is shown as a toast.
        showToast(error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearCacheEvent event) {
        // A cache-clear event makes the presenter clear the stored translations.
        presenter2.clearTranslations();
    }

    @Override
    public void showRecord(TranslatorDBModel model) {
        // requireNonNull throws if the fragment is not attached; builder() must run before the
        // setters, and the two share items close the sheet with no further action.
        IosSheetDialog iosDialog = new IosSheetDialog(Objects.requireNonNull(getActivity()));
        iosDialog.builder();
        iosDialog.setCancelable(true);
        iosDialog.setCanceledOnTouchOutside(true);
        iosDialog.setTitle(getStringById(R.string.pop_share));
        iosDialog.setTitleColor(Color.parseColor("#888888"));
        iosDialog.setTitleSize(14);
        iosDialog.setCancelText(getStringById(R.string.cancel));
        iosDialog.setCancelTextColor(Color.parseColor("#333333"));
        iosDialog.setCancelTextSize(17);
        iosDialog.setSheetTextSize(17);
        iosDialog.addSheetItem(getStringById(R.string.share_to_wx), Color.parseColor("#0088FF"), 17, which -> {
        });
        iosDialog.addSheetItem(getStringById(R.string.share_to_friends), Color.parseColor("#0088FF"), 17, which -> {
        });
        iosDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEvent event) {
        presenter2.onPointPush(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OfflineStatusEvent event) {
        // The offline event itself is not passed on; the presenter re-checks with a null event.
        presenter2.onNetworkStatusChanged(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFragmentEvent event) {
        // Id 0 is this fragment's page, the same index set in onStart. The listener is always
        // registered, but for Version1 devices the method returns before the stored from, to and
        // option language values are sent.
        if (event.getNewId() == 0) {
            Logger2.logError("切换主界面碎片 translator");
            presenter2.registerBleListener();
            if (SparkSDK.getVersion() == BleDeviceVersion.Version1) return;
            presenter2.applyLanguageParams(AppConfig.getInstance().getRunInfo().getFromLanguage(), AppConfig.getInstance().getRunInfo().getToLanguage(), AppConfig.getInstance().getRunInfo().getLanguageOption());
        }
    }

    @Override
    public void showRecordAt(TranslatorDBModel translatorDBModel, int index) {
        // The delete sheet passes the record and its list index to presenter2.deleteRecord when
        // the delete item is picked; cancel just closes the sheet.
        IosSheetDialog iosDialog = new IosSheetDialog(Objects.requireNonNull(getActivity()));
        iosDialog.builder();
        iosDialog.setCancelable(true);
        iosDialog.setCanceledOnTouchOutside(true);
        iosDialog.setTitle(getStringById(R.string.delete_single_data));
        iosDialog.setTitleColor(Color.parseColor("#888888"));
        iosDialog.setTitleSize(14);
        iosDialog.setCancelText(getStringById(R.string.cancel));
        iosDialog.setCancelTextColor(Color.parseColor("#333333"));
        iosDialog.setCancelTextSize(17);
        iosDialog.setSheetTextSize(17);
        iosDialog.addSheetItem(getStringById(R.string.pop_delete), Color.parseColor("#0088FF"), 17, which -> {
            presenter2.deleteRecord(translatorDBModel, index);

        });
        iosDialog.show();
    }

    @Override
    public void showLoading() {
        // Routes to the version selection screen and finishes the host activity; unlike
        // showEmptyHistory it reads the activity through getActivity.
        ARouter.getInstance()
                .build("/connect_ble/select_version")
                .navigation();
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }

    }

    @Override
    public void showRecordMenu(TranslatorDBModel model, View anchorView, int index) {

        // The menu layout is inflated with no parent, and the window is built around it.
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_popwindow, null);
        PopMenuWindow.Builder builder = new PopMenuWindow.Builder(getActivity());
        builder.setView(popView);
        popWindow = builder.create();
        // place the menu above the anchor view with a 9dp gap
        popWindow.showAsDropDown(anchorView, 0, -(anchorView.getHeight() + popWindow.getHeight() + ScreenUtils.dp2px(Objects.requireNonNull(getContext()), 9.0F)));
        // Menu items are bound after the window is shown, and popWindow is kept so that showSorted
        // can dismiss it.
        presenter2.bindPopupMenu(popView, model, index);
    }
}
