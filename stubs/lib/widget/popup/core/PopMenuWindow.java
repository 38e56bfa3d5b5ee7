// Stand-in for the popup-menu library the app imports as lib.widget.popup.core (not served by
// Maven Central): only the members this app calls, over Android's PopupWindow.
package lib.widget.popup.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopMenuWindow {
    private final PopupWindow window;
    private final View contentView;

    private PopMenuWindow(Context context, View contentView) {
        this.contentView = contentView;
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows the menu below anchor, moved by (xoff, yoff) pixels. */
    public PopMenuWindow showAsDropDown(View anchor, int xoff, int yoff) {
        window.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    /** The menu's measured height in pixels. */
    public int getHeight() {
        return contentView.getMeasuredHeight();
    }

    public void dismiss() {
        window.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public PopMenuWindow create() {
            if (view == null) {
                throw new IllegalStateException("setView was not called");
            }
            return new PopMenuWindow(context, view);
        }
    }
}
