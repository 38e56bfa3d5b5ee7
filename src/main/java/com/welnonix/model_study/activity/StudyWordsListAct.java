/*
 * Lets the user pick words from a textbook lesson before a study session starts. ARouter injection
 * fills the textbook fields from the intent, and ButterKnife binds the views. initView then has
 * the presenter check the network and load the word list, and it wires the start and select-all
 * taps. The presenter answers through the CheckView methods, which update the selected count,
 * select-all icon, start button, warning banner and update dialog. Connection and network events
 * re-run the check. The screen closes on a StudyFinishListActEvent or a warning tap.
 */
package com.welnonix.model_study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.model_study.R;
import com.welnonix.model_study.R2;
import com.welnonix.model_study.bean.CheckBean;
import com.welnonix.model_study.service.JsonService;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.event.model.ConnectStatusEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.StudyClickRedEvent;
import app.event.model.StudyFinishListActEvent;
import app.config.store.AppConfig;
import app.ble.log.SparkLog;
import app.study.api.CheckView;
import app.study.dialog.UpdateDevDialog;
import app.study.net.StudyRemote;
import app.study.ble.StudyWordsListPresenter;

@Route(path = "/study_words_list/act")
public class StudyWordsListAct extends BaseMvpActivity<StudyRemote, CheckView, StudyWordsListPresenter> implements CheckView {

    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    @BindView(R2.id.ry_study_words_list)
    public RecyclerView ryStudyWordsList;
    @BindView(R2.id.img_study_words_list_all_select)
    public ImageView imgStudyWordsListAllSelect;
    @BindView(R2.id.tv_study_words_list_select)
    public TextView tvStudyWordsListSelect;
    @BindView(R2.id.tv_study_words_list_start)
    public TextView tvStudyWordsListStart;
    @BindView(R2.id.tv_study_words_list_title)
    public TextView tvStudyWordsListTitle;
    @BindView(R2.id.ic_study_red_waring)
    public View waringView;
    @BindView(R2.id.fragment_title_waring)
    public TextView waringTv;

    /**
     * Filled from intent extras by ARouter injection in onCreate; initView passes these values to
     * the presenter for loading and starting.
     */
    @Autowired(name = "textbook_id")
    public int textbookId;
    @Autowired(name = "lesson_type")
    public int lessonType;
    @Autowired(name = "textbook_type")
    public int textbookType;
    @Autowired(name = "version")
    public int version;
    @Autowired(name = "textbook_name")
    public String textbookName;
    @Autowired(name = "title_name")
    public String titleName;

    /**
     * Last update dialog, kept so showCheck opens at most one at a time.
     */
    public UpdateDevDialog updateDialog;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The @BindView fields stay null until this bind runs.
        ButterKnife.bind(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_study_words_list;
    }

    @Override
    public void initView() {

        // Tapping the red warning hands a StudyClickRedEvent to EventBus and closes this list.
        waringView.setOnClickListener(v -> {
            SparkLog.warn("学习 点击蓝牙连接");
            EventBus.getDefault().post(StudyClickRedEvent.newBuilder().build());
            finish();
        });
        // The network state is checked before the word list loads, and again on every connection
        // or network event.
        presenter.checkNetworkState(this);
        JsonService.start(this);
        presenter.bindActivity(this);
        presenter.loadWordList(textbookId,textbookType,lessonType,version);
        actTvRegisterNewUser.setOnClickListener(v -> {
            finish();
        });
        // Start forwards the same four textbook values that were used to load the list.
        tvStudyWordsListStart.setOnClickListener(v -> presenter.startStudy(this, textbookId, textbookType, lessonType,version));

        // The select-all icon and the selected-count label both toggle the whole selection.
        setDebouncedClick(imgStudyWordsListAllSelect, v -> {
            SparkLog.warn("学习 点击全选");
            presenter.toggleSelectAll();
        });

        setDebouncedClick(tvStudyWordsListSelect, v -> {
            SparkLog.warn("学习 点击全选");
            presenter.toggleSelectAll();
        });
    }

    @Override
    public StudyWordsListPresenter createPresenter() {
        return new StudyWordsListPresenter();
    }

    @Override
    public StudyRemote createModel() {
        return new StudyRemote();
    }

    @Override
    public CheckView createView() {
        return this;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent event) {
        // Any connection or network change re-runs the full check; the event's contents are never
        // read.
        presenter.checkNetworkState(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent event) {
        presenter.checkNetworkState(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyFinishListActEvent event) {
        SparkLog.warn("\uD83D\uDC37 收到学习完成 事件 销毁 list act ");
        finish();
    }


    /**
     * 业务接口
     * @param checkBean
     */

    @Override
    public void showCheck(CheckBean checkBean, String msg) {
        if (null != updateDialog && updateDialog.isDialogShowing()) {
            return;
        }
        updateDialog = new UpdateDevDialog(StudyWordsListAct.this);
        updateDialog.initDisplay().show().showSafely();
        updateDialog.setInfo(checkBean.getResult().isLatest_version() ? getStringById(R.string.dev_update_study) : getStringById(R.string.dev_update_study));
        updateDialog.setCancel((v) -> updateDialog.dismiss());
        // A mandatory update hides the refuse control.
        if (checkBean.getResult().isMandatory()) {
            updateDialog.hideRefused();
            updateDialog.setInfo(getStringById(R.string.dev_update_study));
        }
        // Minimum battery level for updating is 5, raised to 30 on Version2 devices. For example,
        // power 20 passes on other devices (20 > 5), but on Version2 (20 <= 30) it shows the red
        // low-power text and blocks agreeing.
        int powerPs = 5;
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            powerPs = 30;
        }
        if (AppConfig.getInstance().getDevInfo().getPower() <= powerPs) {
            updateDialog.setRedInfo(String.format(getStringById(R.string.dev_power_not_full),powerPs));
        } else {
            updateDialog.hideRedInfo();
        }
        // Copied into a final local because the lambda needs an effectively final value.
        int finalPowerPs = powerPs;
        updateDialog.setAgree((v) -> {
            // Power is read again at tap time, so the dialog stays open and nothing happens while
            // the level is still at or below the threshold.
            if (AppConfig.getInstance().getDevInfo().getPower() <= finalPowerPs) {
                return;
            }
            updateDialog.dismiss();
            presenter.navigateToUpdate(checkBean);
        });
    }

    @Override
    public void showRank(int selectSize, int allSize) {
        // Fills the format string with the selected and total counts, for example 3 and 10.
        tvStudyWordsListSelect.setText(String.format(getStringById(R.string.study_words_list_select_size),selectSize,allSize));
    }

    @Override
    public void setChecked(boolean isAllSelect) {
        imgStudyWordsListAllSelect.setImageResource(isAllSelect ? R.mipmap.study_word_list_click_true : R.mipmap.study_word_list_click_false);
    }

    @Override
    public void showTitle(String waring) {
        waringView.setVisibility(View.VISIBLE);
        waringTv.setText(waring);
    }


    @Override
    public void hideResult() {
        // The title shows textbookName, not the title_name extra.
        tvStudyWordsListTitle.setText(textbookName);
    }

    @Override
    public void setCheckEnabled(boolean canStart) {
        // Clickability and background change together, so a disabled start button also looks
        // disabled.
        tvStudyWordsListStart.setClickable(canStart);
        if (!canStart) {
            tvStudyWordsListStart.setBackgroundResource(R.drawable.bg_study_words_list_start);
        } else {
            tvStudyWordsListStart.setBackgroundResource(R.drawable.bg_study_words_list_start_true);
        }
    }

    @Override
    public void reset() {
        // Hides the warning banner that showTitle shows.
        waringView.setVisibility(View.GONE);
    }

    @Override
    public void setVisibleFlag(boolean aBoolean) {
        // Controls only whether the banner responds to taps; its visibility is left unchanged.
        waringView.setClickable(aBoolean);
    }

    public String getTextbookName() {
        return textbookName;
    }

    public String getTitleName() {
        return titleName;
    }

    public RecyclerView getRecyclerView() {
        return ryStudyWordsList;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept ahead of super.onCreate; the EventBus registration comes after it and is undone in
        // onDestroy.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showCheckMessage(String msg) {
        showToast(msg);
    }
}
