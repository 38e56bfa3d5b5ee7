/*
 * Non-cancelable dialog for offline-pack downloads whose second info line and two buttons are
 * switched between loading, progress, retry and success states. setupView fills the view fields,
 * so no setter may run before the layout is inflated. Each state method sets the colour, text and
 * button visibility it needs. Every state except showLoading clears the compound drawable that
 * showLoading attaches.
 */
package offline.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dordeza.model_offline.R;

import app.dialog.BaseDialog;

public class OfflineDownloadDialog extends BaseDialog {

  public TextView titleView;
  public TextView infoView;
  public TextView agreeButton;
  public View refuseView;
  public TextView infoView2;
  /**
   * Kept for the string and drawable lookups in the state methods.
   */
  public Activity activity;

  public OfflineDownloadDialog(Activity activity) {
    super(activity);
    this.activity = activity;
  }

  @Override
  public void setupView(View view) {
    titleView = view.findViewById(R.id.dialog_privacy_title);
    infoView = view.findViewById(R.id.dialog_privacy_info_1);
    infoView2 = view.findViewById(R.id.dialog_privacy_info_2);
    agreeButton = view.findViewById(R.id.dialog_privacy_agree);
    refuseView = view.findViewById(R.id.dialog_privacy_refused);
  }

  @Override
  public void setupDialog(Dialog dialog) {}

  @Override
  public boolean isFullHeight() {
    return false;
  }

  @Override
  public double getWidthRatio() {
    return 0.8d;
  }

  @Override
  public boolean isCancelable() {
    return false;
  }

  @Override
  public boolean isCanceledOnTouchOutside() {
    return false;
  }

  @Override
  public View findLayoutView(View view) {
    return view.findViewById(R.id.dialog_clear_cache);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_offline_download_info;
  }

  public void setTitleText(String title) {
    titleView.setText(title);
  }

  public void setInfoText(String infoText) {
    infoView.setText(infoText);
  }

  public void setOnClickSureListener(View.OnClickListener listener) {
    agreeButton.setOnClickListener(listener);
  }

  /**
   * Only installs a handler. A click on the refuse view dismisses the dialog first and then calls
   * the listener, and each call replaces the previous handler.
   */
  public void stopDownLoad(View.OnClickListener listener) {
    refuseView.setOnClickListener(
        v -> {
          dismiss();
          listener.onClick(v);
        });
  }

  /** 配置离线包失败 */
  public void showRetryState(String string) {
    // Clears any icon showLoading attached before showing the error text in red.
    infoView2.setCompoundDrawables(null, null, null, null);
    infoView2.setTextColor(Color.parseColor("#FF6666"));
    infoView2.setText(string);

    // Agree comes back as the retry button, and refuse is made clickable and visible again after
    // showLoading hid and disabled it.
    agreeButton.setVisibility(View.VISIBLE);
    agreeButton.setText(activity.getResources().getString(R.string.init_retry));

    refuseView.setClickable(true);
    refuseView.setVisibility(View.VISIBLE);
    refuseView.setBackgroundResource(R.drawable.bg_dialog_refused);
  }

  /** 下载失败,点击重试 */
  public void showDownloadRetry(String string) {
    infoView2.setCompoundDrawables(null, null, null, null);
    infoView2.setTextColor(Color.parseColor("#FF6666"));
    infoView2.setText(string);

    // 显示重试按钮
    agreeButton.setVisibility(View.VISIBLE);
    agreeButton.setText(activity.getResources().getString(R.string.download_retry));
    refuseView.setClickable(true);
    refuseView.setBackgroundResource(R.drawable.bg_dialog_refused);
    refuseView.setVisibility(View.VISIBLE);
  }

  /**
   * Refuse is hidden, leaving agree, relabelled with the sure string, as the only button.
   */
  public void showInstallSuccess(String string) {
    infoView2.setCompoundDrawables(null, null, null, null);
    infoView2.setTextColor(Color.parseColor("#0088FF"));
    infoView2.setText(string);
    refuseView.setVisibility(View.GONE);
    agreeButton.setVisibility(View.VISIBLE);
    agreeButton.setText(activity.getResources().getString(R.string.sure));
  }

  @SuppressLint("StringFormatInvalid")
  public void showProgress(int progress) {
    infoView2.setCompoundDrawables(null, null, null, null);
    this.infoView2.setTextColor(Color.parseColor("#0088FF"));
    String text = activity.getString(R.string.download_progress);
    this.infoView2.setText(text + progress + "%");
    refuseView.setVisibility(View.VISIBLE);
    agreeButton.setVisibility(View.GONE);
  }

  public void setRefuseClickable(boolean clickable) {
    refuseView.setClickable(clickable);
  }

  public void showLoading(String config_ing) {
    // While configuring, the refuse view is hidden, unclickable and given the non-clickable
    // background. It stays that way until a later state or setRefuseClickable restores it.
    refuseView.setClickable(false);
    refuseView.setVisibility(View.INVISIBLE);
    refuseView.setBackgroundResource(R.drawable.bg_dialog_click_false);
    // 显示配置中的文字和图标
    infoView2.setTextColor(Color.parseColor("#0088FF"));
    infoView2.setText(config_ing);
    // The icon sits after the text at its natural size, and later states remove it.
    Drawable drawable = activity.getResources().getDrawable(R.mipmap.download_config_ing);
    infoView2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  public void hideAgreeButton() {
    agreeButton.setVisibility(View.GONE);
  }
}
