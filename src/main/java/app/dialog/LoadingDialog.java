/*
 * Builds a loading Dialog through a nested builder whose create call inflates the loading layout,
 * styles it, sets the optional message and applies the cancel flags, returning a new dialog each
 * time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnonix.lib_base.R;

public class LoadingDialog extends Dialog {

    /**
     * The placeholder argument is ignored; this overload only delegates to the two-argument
     * constructor, and create passes null for it.
     */
    public LoadingDialog(Context context, int theme, PlaceholderParams _placeholder) {
        this(context, theme);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public Context context;
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;
        /**
         * No setter covers hasMessage or message, so the tip text stays hidden unless callers
         * assign these public fields directly.
         */
        public boolean hasMessage = false;
        /**
         * Boxed, and unboxed in create, so it must not be set to null.
         */
        public Boolean darkStyle = false;
        public String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDarkStyle(Boolean darkStyle) {
            this.darkStyle = darkStyle;
            return this;
        }

        /**
         * 创建加载中Dialog
         */
        public LoadingDialog create() {

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_loading, null);

            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.dialog_loading_style, null);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            View dialogLoadingRl = view.findViewById(R.id.dialog_loading_ll);

            // Dark style uses the dialog_loading_write background, black text and 0.7 alpha;
            // otherwise the dialog_loading background with a fixed hex text colour.
            if (darkStyle) {
                dialogLoadingRl.setBackgroundResource(R.drawable.dialog_loading_write);
                tipTextView.setTextColor(Color.BLACK);
                dialogLoadingRl.setAlpha(0.7f);
            } else {
                dialogLoadingRl.setBackgroundResource(R.drawable.dialog_loading);
                tipTextView.setTextColor(Color.parseColor("#f0f0f0"));
            }

            // With no message the tip view is GONE, so it takes no space in the layout.
            if (hasMessage) {
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }

            loadingDialog.setContentView(view);
            // Both flags default to false, so back presses and outside touches cannot dismiss the
            // dialog unless the builder enables them.
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return loadingDialog;
        }
    }
}
