/*
 * Fixed confirmation dialog at 80% of the screen width that cannot be cancelled or closed by
 * touching outside.
 */
package offline.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dordeza.model_offline.R;

import app.dialog.BaseDialog;

public class OfflineConfirmDialog extends BaseDialog {

  public OfflineConfirmDialog(Activity activity) {
    super(activity);
  }

  @Override
  public void setupView(View view) {
    // The agree button only dismisses the dialog and reports nothing back. With cancel disabled,
    // this button is the user's way out.
    view.findViewById(R.id.dialog_privacy_agree).setOnClickListener(v -> dismiss());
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
    return R.layout.dialog_offline_download;
  }
}
