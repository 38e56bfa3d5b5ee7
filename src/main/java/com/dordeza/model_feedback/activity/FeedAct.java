/*
 * Feedback form screen. initData binds its views with ButterKnife, and initView then passes them
 * to FeedbackPresenter for the camera button, image list, text counter and submit button. The
 * presenter calls back through FeedbackView. showEmpty opens a photo or gallery sheet, and
 * showImage, showPath and showError drive one loading dialog. showMaxSize fills the counter text
 * and dismissLoading closes the screen. Every activity result is handed to the presenter.
 */
package com.dordeza.model_feedback.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.lib_ios_dialog.IosSheetDialog;
import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.R2;

import app.feedback.api.FeedbackView;
import app.feedback.impl.FeedbackRepository;
import feedback.ui.FeedbackPresenter;
import app.feedback.dialog.LoadingDialog;
import app.logging.Logger2;

public class FeedAct extends BaseMvpActivity<FeedbackRepository, FeedbackView, FeedbackPresenter> implements FeedbackView {

    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    @BindView(R2.id.act_add_new_words_et)
    public EditText actAddNewWordsEt;
    @BindView(R2.id.act_add_new_words_size)
    public TextView actAddNewWordsSize;
    @BindView(R2.id.contact)
    public TextView contact;
    @BindView(R2.id.please_you_phone_or_email)
    public EditText pleaseYouPhoneOrEmail;
    @BindView(R2.id.please_update_img)
    public TextView pleaseUpdateImg;
    @BindView(R2.id.act_add_new_words_ry)
    public RecyclerView actAddNewWordsRy;
    @BindView(R2.id.act_add_new_words_tv)
    public TextView actAddNewWordsTv;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The bound fields stay null until this runs, and initView reads them all.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_feed;
    }

    @Override
    public void initView() {
        // Each view goes to the presenter, which does the wiring; submit needs both the feedback
        // text and the contact field.
        presenter.bindCameraButton(actTvRegisterNewUser);
        presenter.initImageList(this, actAddNewWordsRy);
        presenter.bindTextCounter(actAddNewWordsEt);
        presenter.bindSubmit(actAddNewWordsTv, actAddNewWordsEt, pleaseYouPhoneOrEmail);
    }

    @Override
    public void showEmpty() {
        // A cancelable bottom sheet with two items at text size 17. Photo asks the presenter for
        // camera permission and the other item opens the gallery.
        IosSheetDialog dialog = new IosSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelText(getStringById(R.string.cancel));
        dialog.setCancelTextColor(Color.parseColor("#333333"));
        dialog.setCancelTextSize(17);
        dialog.addSheetItem(getStringById(R.string.photo), Color.parseColor("#0088FF"), 17, view -> presenter.requestCameraPermission(this));
        dialog.addSheetItem(getStringById(R.string.select_from), Color.parseColor("#0088FF"), 17, view -> presenter.openGallery());
        dialog.show();
    }

    /**
     * One loading dialog shared by showImage, which creates it, showPath, which updates its text,
     * and showError, which closes it.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logError("[意见反馈] requestCode %s  resultCode %s, ", requestCode, resultCode);
        // Every result code goes to the presenter, which decides what camera or gallery returns
        // mean.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showImage(String path) {
        // While a dialog is already showing, the new path is not applied here; showPath updates
        // the text instead.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            return;
        }
        progressDialog = new LoadingDialog(this);
        progressDialog.initDisplay().show().showSafely();
        progressDialog.setTipText(path);

    }

    @Override
    public void showPath(String path) {
        // Updates only a visible dialog; with none showing the text is dropped.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.setTipText(path);
        }

    }

    @Override
    public void showError() {
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.dismiss();
            // Clearing the field lets the next showImage build a fresh dialog.
            progressDialog = null;
        }
    }


    @Override
    public void dismissLoading() {
      // Closes the screen.
      finish();
    }

    @Override
    public void showToast2(String msg) {
        // Routes presenter messages to the base class toast.
        showToast(msg);
    }

    @Override
    public FeedbackRepository createModel() {
        // The repository is built with this activity.
        return new FeedbackRepository(this);
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    public FeedbackView createView() {
        return this;
    }

    @Override
    public void showMaxSize(int size) {
        // Fills the string resource's format placeholder with the limit, so size 200 puts 200 into
        // that text.
        String string_size = String.format(getStringById(R.string.max_size), size);
        actAddNewWordsSize.setText(string_size);
    }
}
