/*
 * Drives the device update through SparkSDK and shows its progress. newInstance stores the
 * firmware and resource paths in static fields, which initViews then reads. From which paths are
 * non-empty, initViews picks an updateType and registers this fragment for SDK callbacks. It then
 * starts either the firmware or the resource update. onProgress, onFinish and onFailed use
 * updateType and the two done flags. With them they place the progress, chain the resource update
 * after the firmware, reboot the device, and post success or failure events.
 */
package com.dordeza.model_update_dev.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.lib_base.view.RoundProgressBar;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.update.OnDevUpdateListener;
import com.dordeza.model_update_dev.R;
import com.dordeza.model_update_dev.R2;

import app.base.fragment.BaseFragment;
import app.logging.Logger2;
import app.event.model.ChangeLanguageEvent;
import app.event.model.UpdateDevEvent;

import org.greenrobot.eventbus.EventBus;

public class DevUpdateIngFragment extends BaseFragment implements OnDevUpdateListener {


    @BindView(R2.id.progressbar)
    RoundProgressBar progressbar;
    @BindView(R2.id.tv)
    TextView tv;
    private static String firmPath;
    private static String resPath;

    public static DevUpdateIngFragment newInstance(String path, String path2) {
        // The paths are static, so they are shared by every instance, and the last newInstance
        // call wins.
        firmPath = path;
        resPath = path2;
        return new DevUpdateIngFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_dev_update_ing;
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        // Registration comes before updateDev, so progress and finish callbacks from the start
        // reach this fragment.
        SparkSDK.registerUpdateDev(this);
        if (firmPath != null && !firmPath.isEmpty() && resPath != null && !resPath.isEmpty()) {
            updateType = 1;
            Logger2.logError("固件升级 都需要升级");
            progressbar.setMax(200);//固件和资源两段进度,各100
        } else if (firmPath != null && !firmPath.isEmpty()) {
            updateType = 2;
            Logger2.logError("固件升级 只升级固件");
        } else if (resPath != null && !resPath.isEmpty()) {
            updateType = 3;
            Logger2.logError("固件升级 只升级资源");
        }

        // If both paths are null or empty, updateType stays 0, this else branch passes resPath,
        // and onFinish treats the result as a resource finish.
        if (updateType == 1 || updateType == 2) {
            SparkSDK.updateDev(firmPath);
        } else {
            SparkSDK.updateDev(resPath);
        }

    }

    int updateType;//1都升级,2只升级固件,3只升级资源
    boolean firmDone;
    boolean resDone;


    @Override
    public void onFailed(String er) {
        // A failure reported after every needed part has finished is ignored. Otherwise type 1 is
        // posted, and DevUpdateAct shows the error page.
        if (updateType == 1) {
            if (firmDone && resDone) {
                return;
            }
        } else if (updateType == 2) {
            if (firmDone) {
                return;
            }
        } else {
            if (resDone) {
                return;
            }
        }
        Logger2.logError("固件更新 失败了 %s", er);
        EventBus.getDefault().post(UpdateDevEvent.builder().type(1).build());
    }

    @Override
    public void onFinish() {
        // With both parts, the SDK reports two finishes. The first marks the firmware, and the
        // second marks the resources.
        if (updateType == 1) {
            if (!firmDone) {
                firmDone = true;
                Logger2.logError("固件更新 %s", "都需要升级中的固件 finish");
            } else {
                resDone = true;
                Logger2.logError("固件更新 %s", "都需要升级中的资源 finish");

            }
        } else if (updateType == 2) {
            Logger2.logError("固件更新 %s", "固件升级 finish");
            firmDone = true;
        } else {
            Logger2.logError("固件更新 %s", "固件资源 finish");
            resDone = true;
        }
        Logger2.logError("固件更新 type %s ; firmSuccess %s; resSuccess %s", updateType, firmDone, resDone);
        if (updateType == 1) {
            if (firmDone && resDone) {
                SparkSDK.sendReboot();
                EventBus.getDefault().post(UpdateDevEvent.builder().type(0).build());
                EventBus.getDefault().post(ChangeLanguageEvent.builder().type(0).build());
            } else {
                // Once the firmware is done, the resource update starts, and its callbacks arrive
                // at this same listener.
                SparkSDK.updateDev(resPath);

            }


        } else {
            SparkSDK.sendReboot();
            EventBus.getDefault().post(UpdateDevEvent.builder().type(0).build());
        }
    }

    @Override
    public void onProgress(int progress) {
        if (updateType == 2 || updateType == 3) {
            Logger2.logError("固件更新 progress %s", progress);
            progressbar.setProgress(progress);
        } else {
            if (!firmDone) {
                Logger2.logError("固件更新 都需要升级中的固件 %s", progress);
                progressbar.setProgress(progress);

            } else {
                Logger2.logError("固件更新 都需要升级中的资源 %s", progress);
                // Resource progress is offset past the firmware half of the 200 bar. For example,
                // resource progress 40 is drawn as 140.
                progressbar.setProgress(progress + 100);

            }
        }
    }
}
