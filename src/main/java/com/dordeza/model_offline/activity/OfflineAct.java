/*
 * Shows the offline file list screen and acts as its own MVP view, so the presenter calls back
 * into onListEmpty, onItemDownload and onItemUpdate. Fields are bound in initData; initView then
 * wires the back button, shows the presenter's opening dialog and loads the list into offlineRy.
 * The download and update callbacks each open an OfflineDownloadDialog that the presenter drives
 * through startDownload, and a new dialog is skipped while the previous one is still showing.
 */
package com.dordeza.model_offline.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.cmcm.cmtranslator.R;
import com.dordeza.lib_base_command.bean.FileInfoBean;

import offline.dialog.OfflineConfirmDialog;
import offline.dialog.OfflineDownloadDialog;
import offline.model.OfflineModelImpl;
import offline.presenter.OfflinePresenter;
import offline.view.OfflineListView;

@Route(path = "/offline/act")
public class OfflineAct extends BaseMvpActivity<OfflineModelImpl, OfflineListView, OfflinePresenter> implements OfflineListView {

    @BindView(R.id.offline_ry)
    public RecyclerEmptyView offlineRy;
    @BindView(R.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    public OfflineDownloadDialog downloadDialog;
    public OfflineConfirmDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    /**
     * Uses the fields bound in initData, so it must run after that binding.
     */
    @Override
    public void initView() {
        presenter.bindBackButton(this, actTvRegisterNewUser);
        presenter.showOfflineDialog(this);
        presenter.loadFileList(offlineRy);
    }

    /**
     * The guard keeps repeated calls from stacking confirm dialogs while one is still open.
     */
    @Override
    public void onListEmpty() {
        if (dialog == null || !dialog.isDialogShowing()) {
            dialog = new OfflineConfirmDialog(this);
            dialog.initDisplay();
            dialog.show();
            dialog.showSafely();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public OfflinePresenter createPresenter() {
        return new OfflinePresenter();
    }

    @Override
    public OfflineModelImpl createModel() {
        return new OfflineModelImpl();
    }

    /**
     * Returning this makes the activity the view the presenter reports to.
     */
    @Override
    public OfflineListView createView() {
        return this;
    }

    /**
     * Opens a confirm-first dialog: nothing downloads until the sure button is tapped, which swaps
     * the agree button for a progress display starting at the bean's stored progress and hands the
     * dialog to the presenter to update.
     */
    @Override
    public void onItemDownload(FileInfoBean bean, int pos) {
        if (downloadDialog == null || !downloadDialog.isDialogShowing()) {
            downloadDialog = new OfflineDownloadDialog(this);
            downloadDialog.initDisplay().show().showSafely();
            downloadDialog.setTitleText(bean.getFileName());
            // The byte length becomes a human-readable size, such as megabytes, and is inserted
            // into the size format string.
            downloadDialog.setInfoText(String.format(getStringById(R.string.size), Formatter.formatFileSize(this, bean.getLength())));
            downloadDialog.setOnClickSureListener(view -> {
                downloadDialog.hideAgreeButton();
                downloadDialog.showProgress(bean.getProgress());
                presenter.startDownload(bean, downloadDialog);
            });
            downloadDialog.stopDownLoad(view -> downloadDialog.dismiss());
        }
    }

    /**
     * Unlike onItemDownload, starts the download at once with a loading message and no
     * confirmation step.
     */
    @Override
    public void onItemUpdate(FileInfoBean bean, int pos) {
        if (downloadDialog == null || !downloadDialog.isDialogShowing()) {
            downloadDialog = new OfflineDownloadDialog(this);
            downloadDialog.initDisplay().show().showSafely();
            downloadDialog.setTitleText(bean.getFileName());
            downloadDialog.setInfoText(String.format(getStringById(R.string.size), Formatter.formatFileSize(this, bean.getLength())));
            downloadDialog.showLoading(getStringById(R.string.config_ing));
            downloadDialog.hideAgreeButton();
            presenter.startDownload(bean, downloadDialog);
        }
    }
}
