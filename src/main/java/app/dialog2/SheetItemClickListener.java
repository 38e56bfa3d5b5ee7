/*
 * Binds one sheet row to its fixed position: a click reports that position to the item listener
 * and then dismisses the dialog.
 */
package app.dialog2;

import android.view.View;

import com.welnonix.lib_ios_dialog.IosSheetDialog;

public class SheetItemClickListener implements View.OnClickListener {
    private final IosSheetDialog dialog;
    private final IosSheetDialog.OnSheetItemClickListener itemListener;
    private final int position;

    public SheetItemClickListener(IosSheetDialog dialog, IosSheetDialog.OnSheetItemClickListener itemListener, int position) {
        this.dialog = dialog;
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // This order is the reverse of DismissThenClickListener: the item callback runs first, so
        // if it throws, the dialog stays open.
        this.itemListener.onItemClick(this.position);
        IosSheetDialog.getDialog(this.dialog).dismiss();
    }
}
