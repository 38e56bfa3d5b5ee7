/*
 * Recording screen that carries out the RecordView callbacks its RecordPresenter calls, turning
 * each way a recording can end into a confirm dialog. initData binds the views, registers for
 * EventBus and switches SparkSDK into record mode. initView then hands the activity to the
 * presenter and starts its queries, listeners and record mode. Connection, network and Bluetooth
 * events all lead to presenter.checkRecordConditions, and a clear event refreshes the storage
 * view. onDestroy dismisses any open dialog, unregisters from EventBus and turns record mode off
 * again. One stopRecordDialog field is shared by every stop or exit prompt, so only one of them is
 * open at a time.
 */
package com.dordeza.model_record.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_record.R;
import com.dordeza.model_record.R2;
import com.dordeza.model_record.view.WaveView;

import app.logging.Logger2;
import app.event.model.BleStatusEvent;
import app.event.model.ClearRecordEvent;
import app.event.model.ConnectStatusEvent;
import app.event.model.FinishMainActEvent;
import app.event.model.NetWorkStatusEvent;
import app.startup.CountdownTimer;
import app.module.record.contract.RecordView;
import app.module.record.dialog.MaxTimeDialog;
import app.module.record.dialog.SaveSuccessDialog;
import app.module.record.dialog.RecordDialog;
import app.module.record.model.RecordStorageManager;
import app.module.record.presenter.RecordPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录制
 */
@Route(path = "/record/act")
public class RecordAct extends BaseMvpActivity<RecordStorageManager, RecordView, RecordPresenter> implements RecordView {


    @BindView(R2.id.record_ing)
    public TextView textViewIng;
    @BindView(R2.id.record_time)
    public TextView textViewRecordTime;
    @BindView(R2.id.record_start)
    public ImageView imgRecord;
    @BindView(R2.id.wave_view)
    public WaveView waveView;
    @BindView(R2.id.waring)
    public View waring;
    @BindView(R2.id.fragment_title_waring)
    public TextView textView;
    @BindView(R2.id.record_file_size_tv)
    public TextView tvSize;
    @BindView(R2.id.record_file)
    public ImageView FileRecord;
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    /**
     * Shared by every stop and exit prompt. Each handler returns early while it is showing, so a
     * second trigger is dropped together with its presenter calls.
     */
    public RecordDialog stopRecordDialog;
    public SaveSuccessDialog countdownDialog;
    public MaxTimeDialog recordConfirmDialog;

    public ImageView getFileRecord() {
        return FileRecord;
    }

    public ImageView getImgRecord() {
        return imgRecord;
    }

    public TextView getTextViewIng() {
        return textViewIng;
    }

    public WaveView getWaveView() {
        return waveView;
    }




    @Override
    public void showTitle(String s) {
        textViewRecordTime.setText(s);
    }

    @Override
    public void showEmpty() {
        // A second call while the dialog is open is ignored instead of stacking a new dialog.
        if (recordConfirmDialog != null && recordConfirmDialog.isDialogShowing()) return;
        recordConfirmDialog = new MaxTimeDialog(this);
        recordConfirmDialog.initDisplay().show().showSafely();
        recordConfirmDialog.sure(v -> recordConfirmDialog.dismiss());
    }

    @Override
    public void setRecording(boolean recording) {
        // The warning bar only takes clicks while recording; its click listener in initView leaves
        // this screen for the connect page.
        waring.setClickable(recording);
    }

    @Override
    public void setPlaying(boolean playing) {
        // true shows the record_start image and false shows record_stop.
        imgRecord.setImageResource(playing ? R.mipmap.record_start : R.mipmap.record_stop);
    }

    @Override
    public void showDialog() {
        // Hides the warning bar; onRecordStart makes it visible again.
        waring.setVisibility(View.GONE);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onRecordStart() {
        waring.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordStop2() {
        // The stop is sent and ended locally before the dialog opens, so the dialog only informs
        // the user. If a prompt is already open, the whole call is skipped, sendStopRecord
        // included.
        if (stopRecordDialog != null && stopRecordDialog.isDialogShowing()) return;
        Logger2.logError("stop record by stopRecordByPower");
        presenter.sendStopRecord();
        presenter.onRecordStop();
        stopRecordDialog = new RecordDialog(this);
        stopRecordDialog.initDisplay().show().showSafely();
        stopRecordDialog.setContent(getStringById(R.string.save_by_power));
        stopRecordDialog.sure(v -> stopRecordDialog.dismiss());
    }

    @Override
    public void onPlayStart() {
        // 蓝牙断开
        if (stopRecordDialog != null && stopRecordDialog.isDialogShowing()) return;
        // Runs when the connection drops. Unlike the other stop paths it calls only onRecordStop
        // and no sendStopRecord. hideRefuse leaves the confirm button as the only choice.
        Logger2.logError("stop record by stopRecordByDisConnect");
        presenter.onRecordStop();
        stopRecordDialog = new RecordDialog(this);
        stopRecordDialog.initDisplay().show().showSafely();
        stopRecordDialog.hideRefuse();
        stopRecordDialog.setTitle(getStringById(R.string.dev_connect_dismiss));
        stopRecordDialog.setContent(getStringById(R.string.file_save));
        stopRecordDialog.sure(v -> stopRecordDialog.dismiss());
    }

    @Override
    public void onPlayStop() {
        // 录音之后的保存提示
        if (stopRecordDialog != null && stopRecordDialog.isDialogShowing()) return;
        // Same order as onRecordStop2: send the stop, end it locally, then show the time-over
        // notice.
        Logger2.logError("stop record by stopRecordByMaxTime");
        presenter.sendStopRecord();
        presenter.onRecordStop();
        stopRecordDialog = new RecordDialog(this);
        stopRecordDialog.initDisplay().show().showSafely();
        stopRecordDialog.setContent(getStringById(R.string.save_time_over));
        stopRecordDialog.sure(v -> stopRecordDialog.dismiss());
    }

    @Override
    public void onSaveStart() {
        // 录音槽点击录音按钮保存录音提示
        if (stopRecordDialog != null && stopRecordDialog.isDialogShowing()) return;
        // Nothing is stopped when this opens. Only the confirm click sends the stop, ends the
        // recording locally and then opens RecordFileAct.
        Logger2.logError("stop record by stopRecordByClickFile");
        stopRecordDialog = new RecordDialog(this);
        stopRecordDialog.initDisplay().show().showSafely();
        stopRecordDialog.setContent(getStringById(R.string.save_auto));
        stopRecordDialog.sure(v -> {
            stopRecordDialog.dismiss();
            presenter.sendStopRecord();
            presenter.onRecordStop();
            // 保存提示并跳转录音槽
            navigateTo(RecordFileAct.class);
        });
    }

    @Override
    public void showFileSize() {
        tvSize.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveEnd() {
        // Guarded by its own field, separate from stopRecordDialog, so a save notice can appear
        // while a stop prompt is open.
        if (countdownDialog != null && countdownDialog.isDialogShowing()) return;
        countdownDialog = new SaveSuccessDialog(this);
        countdownDialog.initDisplay().show().showSafely();
        CountdownTimer timer = new CountdownTimer();
        // The callback dismisses the dialog and clears the field. Clearing it lets a later
        // onSaveEnd build a fresh dialog, because the guard above only skips a dialog that is
        // still showing.
        timer.startDelay(1000L, t -> {
            countdownDialog.dismiss();
            countdownDialog = null;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void showLoading() {
        // 返回按钮事件
        if (stopRecordDialog != null && stopRecordDialog.isDialogShowing()) return;
        // Exit confirmation for the back button. On confirm it sets exitOnFinish before sending
        // the stop and, unlike the other prompts, does not call onRecordStop here.
        Logger2.logError("stop record by stopRecordByBack");
        stopRecordDialog = new RecordDialog(this);
        stopRecordDialog.initDisplay().show().showSafely();
        stopRecordDialog.setContent(getStringById(R.string.are_you_exit_record));
        stopRecordDialog.sure(v -> {
            presenter.setExitOnFinish(true);
            presenter.sendStopRecord();
            stopRecordDialog.dismiss();
        });
    }

    @Override
    public void hideLoading() {
        if (stopRecordDialog != null && stopRecordDialog.isDialogShowing()) return;
        // 内存超出
        Logger2.logError("stop record by stopRecordByMemoryOver");
        presenter.sendStopRecord();
        presenter.onRecordStop();
        stopRecordDialog = new RecordDialog(this);
        stopRecordDialog.initDisplay().show().showSafely();
        stopRecordDialog.setContent(getStringById(R.string.save_by_memory));
        stopRecordDialog.sure(v -> stopRecordDialog.dismiss());
    }

    @Override
    public RecordStorageManager createModel() {
        return new RecordStorageManager();
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    public RecordView createView() {
        return this;
    }



    @Override
    public void showError(String msg) {
        textView.setText(msg);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before initView uses them. The EventBus registration and record mode
        // set here are undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        SparkSDK.setRecordModel(true);
    }

    @Override
    public void initView() {
        // The presenter receives the activity before any of the other presenter calls below.
        presenter.setActivity(this);
        presenter.queryPower();
        presenter.queryChargingStatus();
        presenter.bindBackButton(actTvRegisterNewUser, this);
        presenter.registerRecordListener();
        // 进入录制界面
        presenter.enterRecordMode();
        presenter.bindRecordButton();
        presenter.refreshStorageView();
        // Turns record mode off, opens the connect page, posts FinishMainActEvent so the main
        // screen can close, and then finishes this screen.
        waring.setOnClickListener(v -> {
            Logger2.logError("录音界面 点击红色的title");
            SparkSDK.setRecordModel(false);
            ARouter.getInstance().build("/connect/act").navigation();
            EventBus.getDefault().post(FinishMainActEvent.builder().build());
            finish();

        });


    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; leaving is left to
        // presenter.stopRecording.
        presenter.stopRecording();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed only if it is still showing, so none stays attached to the
        // destroyed activity.
        if (stopRecordDialog != null && stopRecordDialog.isDialogShowing()) {
            stopRecordDialog.dismiss();
        }
        if (recordConfirmDialog != null && recordConfirmDialog.isDialogShowing()) {
            recordConfirmDialog.dismiss();
        }
        if (countdownDialog != null && countdownDialog.isDialogShowing()) {
            countdownDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        // Mirrors initData, so record mode is off whenever this screen is gone.
        SparkSDK.setRecordModel(false);
    }

    @Override
    public void setFileCount(int count) {
        // Shows the count as a plain number, for example 3 becomes "3".
        tvSize.setText(String.valueOf(count));
    }

    /**
     * The recording has stopped: the presenter ends it on screen (runs once per recording).
     */
    @Override
    public void onRecordStop() {
        presenter.onRecordStop();
    }

    @Override
    public void refreshView() {
        presenter.refreshStorageView();
    }

    @Override
    public void showList() {//隐藏提示文件条数
        tvSize.setVisibility(View.GONE);
    }

    @Override
    public void showContent(String msg) {
        showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent event) {
        // 录音界面下监听蓝牙连接状态
        Logger2.logError("record 蓝牙连接状态 %s", event.toString());
        // All three connection-related events share this single re-check; the event itself is only
        // logged.
        presenter.checkRecordConditions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent event) {
        // 录音界面下监听网络状态变化
        Logger2.logError("record 网络状态变化 %s", event.toString());
        presenter.checkRecordConditions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearRecordEvent event) {
        // Another screen cleared recordings, so the storage view is redrawn.
        presenter.refreshStorageView();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleStatusEvent event) {
        // 录音界面下监听蓝牙状态变化
        Logger2.logError("record 蓝牙状态变化 %s", event.toString());
        presenter.checkRecordConditions();
    }
}
