/*
 * Closes a sheet dialog on any click, reaching the dialog to dismiss through
 * IosSheetDialog.getDialog.
 */
package app.dialog2;

import android.view.View;

import com.welnonix.lib_ios_dialog.IosSheetDialog;

public class DismissClickListener implements View.OnClickListener {
    private final IosSheetDialog dialog;

    public DismissClickListener(IosSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        IosSheetDialog.getDialog(dialog).dismiss();
    }
}
