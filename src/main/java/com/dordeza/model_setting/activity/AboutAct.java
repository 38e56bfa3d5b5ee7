/*
 * Fills the about screen from the build info and wires its links. setupViews makes one view close
 * the screen, attaches a log-zip long-press handler to the logo, shows the app name and a version
 * line, and builds a three-part clickable text whose part index decides which web page opens.
 */
package com.dordeza.model_setting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.base.BaseActivity;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.image.ImageLoaderHelper;
import app.logs.upload.LogZipLongClickListener;
import app.dialog.SpannableHelper;
import com.dordeza.model_setting.R;

public class AboutAct extends BaseActivity   {

    @Override
    public int getLayoutId() {
        return R.layout.act_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setupViews() {

        // The view with this id serves as the back control here.
        findView(R.id.act_tv_register_new_user).setOnClickListener(v -> {
            finish();
        });

        // Long-pressing the logo is handled by LogZipLongClickListener; the version line below
        // fills the app_version format with the version name first and the version code second.
        findView(R.id.app_logo).setOnLongClickListener(new LogZipLongClickListener(this));
        ((TextView) findView(R.id.app_name)).setText(AppConfig.getInstance().getBuildInfo().getAppName());
        ((TextView) findView(R.id.app_version)).setText(String.format(getStringById(R.string.app_version), AppConfig.getInstance().getBuildInfo().getVersionName(), AppConfig.getInstance().getBuildInfo().getVersionCode()));
        ImageLoaderHelper.getInstance().loadResourceImage(this, R.mipmap.icon, 14, (ImageView) findView(R.id.app_logo));
        // Segments are appended in order, and the click callback's position follows that order: 0
        // is the privacy policy, 1 the connecting word, 2 the user agreement, so reordering the
        // appends changes which link opens. The English flag picks each label's language.
        SpannableHelper.SpanBuilder builder = new SpannableHelper().createBuilder();
        builder.append(AppConfig.getInstance().getBuildInfo().isEnglish() ? "Privacy Policy" : "《隐私政策》", Color.parseColor("#77BBFF"));
        builder.append(AppConfig.getInstance().getBuildInfo().isEnglish() ? "and" : "与", Color.parseColor("#888888"));
        builder.append(AppConfig.getInstance().getBuildInfo().isEnglish() ? "User Agreement" : "《用户协议》", Color.parseColor("#77BBFF"));
        builder.into((TextView) findView(R.id.user_privacy_policy_and_user_agreement), (text, position) -> {
                    // Position 1, the connecting word, matches neither branch and does nothing.
                    if (position == 0) {
                        // Both links open the "/web/act" route with the page url and a title in
                        // the same language as the label.
                        ARouter.getInstance().build("/web/act")
                                .withString("url", ServerUrls.privacyUrl)
                                .withString("title", AppConfig.getInstance().getBuildInfo().isEnglish() ? "Privacy Policy" : "隐私政策")
                                .navigation();
                    } else if (position == 2) {
                        ARouter.getInstance().build("/web/act")
                                .withString("url", ServerUrls.agreementUrl)
                                .withString("title", AppConfig.getInstance().getBuildInfo().isEnglish() ? "User Agreement" : "用户协议")
                                .navigation();
                    }
                });
    }
}
