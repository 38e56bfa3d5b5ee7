/*
 * Wraps a click listener so that the sheet dialog is dismissed first and the wrapped listener then
 * runs with the same view.
 */
package app.dialog2;

import android.view.View;

import com.welnonix.lib_ios_dialog.IosSheetDialog;

public class DismissThenClickListener implements View.OnClickListener {
    private final IosSheetDialog dialog;

    private final View.OnClickListener listener;

    public DismissThenClickListener(IosSheetDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The delegate runs only after dismissal, so a null delegate would throw after the dialog
        // has already closed.
        IosSheetDialog.getDialog(dialog).dismiss();
        this.listener.onClick(v);
    }
}
