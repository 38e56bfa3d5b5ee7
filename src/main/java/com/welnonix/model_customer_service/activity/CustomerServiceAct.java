/*
 * Screen that shows the support email and phone number, both fetched from AuthManager for the
 * device model held in AppConfig. showContactInfo builds one styled text of labels and values and
 * binds taps on it. Tapping the email opens a mail chooser; tapping the phone number requests
 * CALL_PHONE and hands the number to CallPermissionCallback. The back control only finishes the
 * activity.
 */
package com.welnonix.model_customer_service.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.base.BaseActivity;
import com.welnonix.model_customer_service.R;

import app.logging.Logger2;
import app.dialog.SpannableHelper;
import app.customerservice.CallPermissionCallback;
import sdk.auth.AuthManager;
import app.config.store.AppConfig;

@Route(path = "/customer_service/act")
public class CustomerServiceAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    public void setupViews() {
        TextView tvNum = (TextView) findView(R.id.customer_phone);
        // Both lookups use the same application context and device model string.
        String email = AuthManager.getInstance().getServerEmail(getApplicationContext(), AppConfig.getInstance().getDevInfo().getDeviceModel());
        String phone = AuthManager.getInstance().getServerPhone(getApplicationContext(), AppConfig.getInstance().getDevInfo().getDeviceModel());
        showContactInfo(tvNum, email, phone);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findView(R.id.act_tv_register_new_user).setOnClickListener(view -> finish());
    }


    public final void showContactInfo(TextView view, String email, String phone) {
        // The order of the appends fixes the segment indices that bindClick reports. Adding or
        // removing an append shifts them, so the index checks below must change with it.
        SpannableHelper.SpanBuilder builder = new SpannableHelper().build();
        builder.append("Email:", Color.parseColor("#ff333333"));
        builder.append(email, Color.parseColor("#0088FF"));
        builder.append("\n");
        builder.append("\n");
        builder.append("Phone:", Color.parseColor("#ff333333"));
        builder.append(phone, Color.parseColor("#0088FF"));
        // which is the index of the tapped segment: 1 is the email, 5 the phone number
        builder.bindClick(view, (text, which) -> {
            if (which == 1) {
                Logger2.logError("进入邮箱");
                // The address goes both in the mailto URI and in EXTRA_EMAIL. The chooser has an
                // empty title.
                Uri uri = Uri.parse("mailto:" + email);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_EMAIL, email);
                startActivity(Intent.createChooser(intent, ""));
            } else if (which == 5) {
                Logger2.logError("打电话");
                // The number is captured in the callback, which acts on the permission result.
                requestPermission(new String[]{Manifest.permission.CALL_PHONE},
                        new CallPermissionCallback(this, phone));
            }
        });
    }


}
