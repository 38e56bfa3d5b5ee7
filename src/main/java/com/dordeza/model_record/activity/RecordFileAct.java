/*
 * List screen for saved recordings that carries out the RecordListView callbacks of
 * RecordFilePresenter. initView migrates older records, gives the presenter the activity and marks
 * every record read. Delete and rename each open a dialog and then hand the chosen action back to
 * the presenter. Every way of leaving stops playback first: back, the title image, and a
 * StartRecordEvent received over EventBus. The EventBus registration is made in onCreate and
 * removed in onDestroy.
 */
package com.dordeza.model_record.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.welnonix.lib_ios_dialog.IosSheetDialog;
import com.dordeza.model_base.db.RecordDbModel;
import com.dordeza.model_record.R;
import com.dordeza.model_record.R2;

import app.event.model.StartRecordEvent;
import app.module.record.contract.RecordListView;
import app.module.record.dialog.ChangeNameDialog;
import app.module.record.dto.RecordItem;
import app.module.record.model.RecordFileRepository;
import app.module.record.presenter.RecordFilePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录制文件
 */
public class RecordFileAct extends BaseMvpActivity<RecordFileRepository, RecordListView, RecordFilePresenter> implements RecordListView {

    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    @BindView(R2.id.recycler)
    public RecyclerEmptyView recycler;
    @BindView(R2.id.item_record_empty)
    public View empty;
    /**
     * Holds the rename dialog opened by updateItem; kept as a field so a second rename request is
     * ignored while it shows.
     */
    public ChangeNameDialog progressDialog;

    @Override
    public void showContent(String msg) {
        showToast(msg);
    }

    public View getEmptyView() {
        return empty;
    }

    public RecyclerEmptyView getRecyclerView() {
        return recycler;
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before finishing, so audio does not keep playing after this screen
        // closes.
        presenter.stopPlayback();
        finish();
    }

    /**
     * Only the "sure delete" sheet item calls deleteRecord. Cancelling or touching outside closes
     * the sheet without changes, and the same record, item and time are passed on unchanged.
     */
    @Override
    public void showRecordOptions(RecordDbModel recordDbModel, RecordItem item, int time) {
        IosSheetDialog iosSheetDialog = new IosSheetDialog(this);
        iosSheetDialog.builder();
        iosSheetDialog.setCancelable(true);
        iosSheetDialog.setCanceledOnTouchOutside(true);
        iosSheetDialog.setTitle(getStringById(R.string.delete_record_file));
        iosSheetDialog.setTitleColor(Color.parseColor("#888888"));                                    //标题颜色
        iosSheetDialog.setTitleSize(14);                                    //标题文字大小
        iosSheetDialog.setCancelText(getStringById(R.string.cancel));
        iosSheetDialog.setCancelColor(Color.parseColor("#333333"));
        iosSheetDialog.setCancelSize(17);                                    //"取消"按钮的文字大小
        iosSheetDialog.setConfirmSize(17);                                    //"确定"按钮的文字大小
        iosSheetDialog.addSheetItem(getStringById(R.string.sure_delete), Color.parseColor("#0088FF"), 17, v -> {
            presenter.deleteRecord(recordDbModel, item, time);
        });
        iosSheetDialog.show();
    }

    @Override
    public void updateItem(int i, RecordDbModel recordDbModel) {
        if (progressDialog != null && progressDialog.isDialogShowing()) return;
        progressDialog = new ChangeNameDialog(this);
        progressDialog.initDisplay().show().showSafely();
        progressDialog.bindRefuseClick();
        // The dialog is closed before the rename runs, and the presenter receives the entered name
        // together with index i.
        progressDialog.sure(name -> {
            progressDialog.dismiss();
            presenter.renameRecord(i, recordDbModel, name);
        });
    }

    @Override
    public RecordFileRepository createModel() {
        return new RecordFileRepository();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    public RecordFilePresenter createPresenter() {
        return new RecordFilePresenter();
    }

    @Override
    public RecordListView createView() {
        return this;
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are bound here, before initView uses actTvRegisterNewUser.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Runs in this order: migrate older records, attach the activity, then mark every record
        // read.
        presenter.migrateLegacyRecords(this);
        presenter.attachActivity(this);
        presenter.markAllRead(this);
        actTvRegisterNewUser.setOnClickListener(v -> {
            presenter.stopPlayback();
            finish();
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartRecordEvent event) {
        // 录音槽界面下监听录音事件
        presenter.stopPlayback();
        finish();
    }
}
