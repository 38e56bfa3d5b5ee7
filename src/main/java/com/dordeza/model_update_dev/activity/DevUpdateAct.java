/*
 * Runs the device update flow. It reads firmware and resource addresses and an isInter flag from
 * the route. It then either hands the addresses straight to the in-progress fragment, or first
 * empties the account's dev folder and downloads both files into it. UpdateDevEvent posts,
 * received on the main thread, pick the fragment shown: type 0 shows the finished page, type 1 the
 * error page, and any other type the in-progress page. The subscription lasts from onCreate to
 * onDestroy.
 */
package com.dordeza.model_update_dev.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_update_dev.R;
import com.dordeza.model_update_dev.fragment.DevUpdateIngFragment;

import app.logging.Logger2;
import app.util.FileUtils;
import app.config.store.AppConfig;
import app.event.model.UpdateDevEvent;
import app.network.http.HttpConfigManager;
import update.dev.download.DevUpdateDownloadListener;
import app.update.page.UpdateErrorFragment;
import app.update.page.UpdateFinishFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev_update/act")
public class DevUpdateAct extends BaseActivity {

    @Autowired(name = "firm")
    public String firmUrl;
    @Autowired(name = "res")
    public String resUrl;
    @Autowired(name = "isInter")
    public boolean isInter = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_dev_update;
    }

    public void showUpdateIng() {
        // The fragment receives pendingFirm and pendingRes. Within this class they are assigned
        // only in the isInter branch of setupViews.
        replaceFragment(DevUpdateIngFragment.newInstance(pendingFirm, pendingRes), R.id.fg_view);

    }

    public void showStartFragment() {
        replaceFragment(UpdateErrorFragment.newInstance(), R.id.fg_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so firmUrl, resUrl and isInter already hold the
        // route extras when the base class's creation steps run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registering here lets onMessageEvent receive UpdateDevEvent posts until onDestroy
        // unregisters this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onBackPressed() {
        // 返回键在此页面不响应
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateDevEvent updateDevEvent) {
        Logger2.logError("DevUpdateAct 切换碎片 %s", updateDevEvent);
        if (updateDevEvent.getType() == 0) {//更新成功
            // The button that finishes the activity in initData is visible only on the error page.
            // Since back presses are ignored, an error is the only point where the user can leave.
            findView(R.id.act_tv_register_new_user).setVisibility(View.INVISIBLE);
            replaceFragment(UpdateFinishFragment.newInstance(), R.id.fg_view);// 跳转至更新完成页
        } else if (updateDevEvent.getType() == 1) //更新失败
        {
            findView(R.id.act_tv_register_new_user).setVisibility(View.VISIBLE);
            showStartFragment();
        } else {
            findView(R.id.act_tv_register_new_user).setVisibility(View.INVISIBLE);
            showUpdateIng();// 跳转至更新中页
        }
    }


    public boolean firmDone;
    public boolean resDone;


    private void downloadToDevDir(String url) {
        String dir = AppConfig.getInstance().getAccount() + "/dev";
        // The saved file name is the text after the last slash. For example, "a/b/fw.bin" becomes
        // "fw.bin". An address with no slash gives lastIndexOf -1, so the whole address is used.
        HttpConfigManager.getInstance().getClient().downloadFile(url, url, dir, url.substring(url.lastIndexOf('/') + 1), new DevUpdateDownloadListener(this));

    }


    public String pendingRes;
    public String pendingFirm;

    @Override
    public void setupViews() {

        Logger2.logError("固件更新 firm %s res %s ; isInter %s", firmUrl, resUrl, isInter);

        // In this branch the route values are used as they are, and nothing is downloaded or
        // deleted.
        if (isInter) {
            pendingRes = resUrl;
            pendingFirm = firmUrl;
            showUpdateIng();
            return;
        }
        //先清空下载目录
        FileUtils.deleteFile(new File(AppConfig.getInstance().getAccount() + "/dev"));
        // Both downloads start one after the other, each with its own listener on this activity.
        this.downloadToDevDir(firmUrl);
        this.downloadToDevDir(resUrl);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findView(R.id.act_tv_register_new_user).setOnClickListener(v -> {
            finish();
        });
    }


}
