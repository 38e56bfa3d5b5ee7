/*
 * Splash screen shown for about one second before it hands over to AdvertAct. onCreate drops out
 * at once when the launch only brought an existing task to the front; otherwise it logs build and
 * device details. setupViews picks the bottom image and schedules the move on, and the layout
 * itself is set in initData.
 */
package com.dordeza.model_splash.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_splash.R;

import app.config.store.AppConfig;
import app.logging.Logger2;
import app.util.TimerScheduler;

public class SplashAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        // Returns 0, so no layout is supplied here; initData sets it with setContentView.
        return 0;
    }

    @Override
    public void onBackPressed() {
        //not call super
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the flag check, so the base setup happens even when the
        // screen then finishes at once.
        super.onCreate(savedInstanceState);
        int intentFlags = getIntent().getFlags();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when the launch reuses a running task; the screen
        // then finishes and does not play the splash again.
        if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger2.logObject((Object) "\u26a0\ufe0f\u26a0\ufe0f\u26a0\u4ece\u540e\u53f0\u8dd1\u5230\u524d\u53f0\ufe0f");
            finish();
            return;
        }

        Logger2.logError("====================================================================================");
        Logger2.logError("app version %s", AppConfig.getInstance().getBuildInfo().getAppVersion());
        Logger2.logError("git version %s", AppConfig.getInstance().getBuildInfo().getGitVersion());
        Logger2.logError("手机品牌 %s", android.os.Build.BRAND);
        Logger2.logError("手机型号 %s", android.os.Build.MODEL);
        Logger2.logError("android version %s", Build.VERSION.RELEASE);
        Logger2.logError("android sdk version %s", Build.VERSION.SDK_INT);
        Logger2.logError("====================================================================================");
    }

    @Override
    public void setupViews() {
        //设置底部图片（国内国外版）
        ImageView imgBottom = (ImageView) findView(R.id.act_splash_img_bottom);
        if (AppConfig.getInstance().getBuildInfo().isInternationalVersion()) {
            imgBottom.setImageResource(R.mipmap.act_splash_bottom_inter);
        } else {
            imgBottom.setImageResource(R.mipmap.act_splash_bottom);
        }

        //闪屏保留1s
        TimerScheduler timerScheduler = new TimerScheduler();
        // 1 * 1000L is one second. The callback runs once: it opens AdvertAct, finishes this
        // screen and sets the transition.
        timerScheduler.scheduleOnceForActivity(this, 1 * 1000L, l -> {
            navigateTo(AdvertAct.class);
            finish();
            // From API 27 up, an empty animation resource is passed; below that, 0 for both sides,
            // which means no animation.
            if(android.os.Build.VERSION.SDK_INT>=27){
                overridePendingTransition(R.anim.empty,R.anim.empty);
            }else{
                overridePendingTransition(0, 0);
            }
        });
    }

}
