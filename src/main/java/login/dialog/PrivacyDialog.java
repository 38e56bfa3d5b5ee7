/*
 * Builds a privacy consent dialog that cannot be cancelled, with a width ratio of 0.8. Its body
 * text is assembled from five spans. Two of these spans are blue links that open either the
 * privacy policy or the user agreement in an in-app web screen through ARouter. setupView also
 * looks up the agree and refuse buttons. Handlers reach those buttons through the chaining setters
 * setAgree and setRefuse, which must run after setupView has filled the fields.
 */
package login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.config.store.ServerUrls;
import app.dialog.BaseDialog;
import app.dialog.SpannableHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_login.R;

public class PrivacyDialog extends BaseDialog {
    /**
     * Used to resolve the localized page titles when a link is clicked.
     */
    public Context context;
    public View agreeButton, refuseButton;

    public PrivacyDialog(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public void setupView(View root) {
        TextView infoTv = root.findViewById(R.id.dialog_privacy_info_1);
        SpannableHelper.SpanBuilder builder = (new SpannableHelper()).build();
        // The order of these five appends fixes the span indexes that the click handler checks.
        // Inserting or removing a piece shifts the link indexes away from 1 and 3.
        builder.append("欢迎使用“示例应用”！我们非常重视您的个人信息和隐私保护。在您使用“示例应用”服务之前，请仔细阅读");
        builder.append("《隐私政策》", Color.parseColor("#0088FF"));
        builder.append("与");
        builder.append("《用户协议》", Color.parseColor("#0088FF"));
        builder.append("，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务");
        // index 1 is the privacy policy span, index 3 the user agreement span
        builder.bindClick(infoTv, (s, index) -> {
            // Both links navigate to the same route and differ only in the url extra and the title
            // string. Clicks on the plain spans 0, 2 and 4 match neither branch and do nothing.
            if (index == 1) {
                ARouter.getInstance().build("/web/act").withString("url", ServerUrls.privacyUrl).withString("title", context.getResources().getString(R.string.user_privacy_policy_exit)).navigation();
            } else if (index == 3) {
                ARouter.getInstance().build("/web/act").withString("url", ServerUrls.agreementUrl).withString("title", context.getResources().getString(R.string.user_agreement_exit)).navigation();
            }
        });

        agreeButton = root.findViewById(R.id.dialog_privacy_agree);
        refuseButton = root.findViewById(R.id.dialog_privacy_refused);
    }

    @Override
    public void setupDialog(Dialog dialog) {

    }

    @Override
    public View findLayoutView(View dialogRoot) {
        return dialogRoot.findViewById(R.id.dialog_privacy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    public boolean isFullHeight() {
        return false;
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
    public double getWidthRatio() {
        return 0.8;
    }

    /**
     * agreeButton stays null until setupView runs, so calling this earlier throws
     * NullPointerException.
     */
    public PrivacyDialog setAgree(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Same precondition as setAgree: refuseButton is only found in setupView.
     */
    public PrivacyDialog setRefuse(View.OnClickListener listener) {
        refuseButton.setOnClickListener(listener);
        return this;
    }

}
