/*
 * Drives the screen shown after a device connects: it plays a success animation, asks the device
 * for its serial number through a callback chosen by device version, and also asks for the
 * firmware version. Language info requested from LanguageManager comes back in onToken. onToken
 * stores the JSON, then either goes straight to the region check (Version1 devices) or first
 * computes the JSON's MD5 and asks the device for its own MD5. The region check reads the cached
 * authorization for the serial number. Depending on that record and the build, it tells the device
 * that syncing has finished or is starting, or it navigates to another screen after a 2-second
 * delay. pendingSync lets onSendDataFinish re-run the region check once.
 */
package app.ble.connect2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.dordeza.lib_asr_ovs.language.DeviceType;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.RecordTime;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;
import com.dordeza.model_base.bean.ChinaBean;
import com.dordeza.model_base.bean.InterAuthConfigBean;
import com.dordeza.model_connect_ble.R;

import app.base.fragment.BaseFragment;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.language2.LanguageConfigManager;
import app.logging.Logger2;
import com.alibaba.android.arouter.launcher.ARouter;
import sdk.auth.AuthManager;
import sdk.language.LanguageManager;
import app.tts.token.TokenListener;
import app.util.TimerScheduler;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 同步界面
 */
public class DeviceAuthFragment extends BaseFragment implements OnBleDataStatusListener , TokenListener {


    /**
     * When true, the next onSendDataFinish clears it and runs the region check with the language
     * JSON kept in run info. It is reset first, so a second finish event does not repeat the
     * check.
     */
    public boolean pendingSync;

    public static DeviceAuthFragment newInstance() {return new DeviceAuthFragment();}

    @Override
    public int getLayoutId() {
        return R.layout.fragment_success;
    }

    /**
     * 国内版检验设备鉴权
     */
    public final void checkDomesticDevice() {
        // Cached JSON for the serial number decides the path. Status 1 sends notifyFinish. Any
        // other status shows the config button and sends notifyStart with
        // AuthorizationButtonBinder. No cache does the same with AuthorizationButtonBinderAlt.
        Logger2.logError("国内版检验设备鉴权 检查缓存");
        String sn = AppConfig.getInstance().getDevInfo().getSn();
        String json = AuthManager.getInstance().checkCacheWithSN(getContext(), sn);
        // TextUtils.isEmpty treats both null and "" as no cache.
        if (!TextUtils.isEmpty(json)) {
            try {
                ChinaBean chinaBean = new Gson().fromJson(json, ChinaBean.class);
                // The record flag is copied into device info before the status branch, so it is
                // set whatever the status is.
                AppConfig.getInstance().getDevInfo().setRecord(chinaBean.getResult().isRecord());
                if (chinaBean.getResult().getStatus() == 1) {
                    //发送配置成功
                    SparkSDK.notifyFinish(new CardsCheckCallback(this));
                }else {
                    //设备未授权 发送告诉设备开始
                    Logger2.logError("国内版检验设备鉴权 获取的缓存结果为其他状态 ⚠️⚠️⚠️ %s",chinaBean.getResult().getStatus());
                    findView(R.id.btn_config).setVisibility(View.VISIBLE);
                    Logger2.logError("国内版检验设备鉴权 发送告诉设备  我要开始同步了");
                    SparkSDK.notifyStart(getStringById(R.string.dev_notify_start), new AuthorizationButtonBinder(this , sn));
                }
            } catch (Throwable e) {
                // Malformed JSON, or a null result that makes getResult() throw, ends here with
                // only a log line: the button stays hidden and nothing is sent to the device.
                Logger2.logError("国内版检验设备鉴权  缓存 json 序列化失败 %s", e.getMessage());
            }
        }else {
            //设备未授权 发送告诉设备开始
            findView(R.id.btn_config).setVisibility(View.VISIBLE);
            Logger2.logError("国内版检验设备鉴权 发送告诉设备  我要开始同步了");
            SparkSDK.notifyStart(getStringById(R.string.dev_notify_start), new AuthorizationButtonBinderAlt(this , sn));
        }
    }




    /**
     * 国际版检验设备鉴权
     */
    public final void checkInternationalDevice() {
        // Cached global "1" or sku "taiwan" both open /main/group after 2 seconds and finish the
        // activity. Any other cached record opens /auth_inter/act with type 1 and leaves the
        // activity open. No cache opens /authorization/act with the serial number and finishes the
        // activity.
        Logger2.logError("国际版检验设备鉴权 检查缓存");
        String sn = AppConfig.getInstance().getDevInfo().getSn();
        String json = AuthManager.getInstance().checkCacheWithSN(getContext(), sn);
        if (!TextUtils.isEmpty(json)) {
            try {
                InterAuthConfigBean android = new Gson().fromJson(json, InterAuthConfigBean.class);
                AppConfig.getInstance().getDevInfo().setRecord(android.getResult().isRecord());
                // equals is called on getGlobal(), so a missing global field throws and falls into
                // the catch below instead of reaching the sku check.
                if (android.getResult().getGlobal().equals("1")) {
                    Logger2.logError("国际版检验设备鉴权 缓存 得到是 国际版设备");
                    // The task runs 2000 ms later with this fragment as host. getActivity() can be
                    // null by then if the fragment has been detached, hence the null check before
                    // finish.
                    new TimerScheduler().scheduleOnceForHost(this, 2000, unused -> {
                        Logger2.logError("同步状态 成功 thread %s", Thread.currentThread().getName());
                        ARouter.getInstance().build("/main/group").navigation();
                        Activity activity2 = getActivity();
                        if (null != activity2) activity2.finish();
                    });
                    return;
                }
                String sku = android.getResult().getSku();
                // sku is null-checked before equals because the cached record may not carry it.
                if (sku != null && sku.equals("taiwan")) {
                    Logger2.logError("国际版检验设备鉴权 缓存 得到是 台湾版设备");
                    new TimerScheduler().scheduleOnceForHost(this, 2000, taskInterface -> {
                        ARouter.getInstance().build("/main/group").navigation();
                        Activity activity2 = getActivity();
                        if (null != activity2) activity2.finish();
                    });
                    return;
                }
                Logger2.logError("国际版检验设备鉴权 缓存 得到是 大陆版设备");
                new TimerScheduler().scheduleOnceForHost(this, 2000, unused -> ARouter.getInstance().build("/auth_inter/act").withInt("type", 1).navigation());

            } catch (Throwable e) {
                Logger2.logError("国际版检验设备鉴权 缓存 json 序列化失败 %s", e.getMessage());
            }
        } else {
            // With no cached record, the serial number is passed on so the authorization screen
            // can work with the same device.
            new TimerScheduler().scheduleOnceForHost(this, 2000, unused -> {
                ARouter.getInstance().build("/authorization/act").withString("sn" , sn).navigation();
                Activity activity2 = getActivity();
                if (null != activity2) activity2.finish();
            });
        }
    }

    public final boolean isVersion1Device() {
        // Only BleDeviceVersion.Version1 counts; every other version takes the path that verifies
        // the MD5.
        return SparkSDK.getVersion() == BleDeviceVersion.Version1;
    }

    public final void fetchSnForVersion1() {
        getDevSn(new VersionOneCallback(this));
    }

    public final void fetchSnForOthers() {
        getDevSn(new DomesticVersion2Callback(this));
    }

    /**
     * 获取设备的json
     */
    public void getDevJsonMd5(OnCmdListener<String> onCmdListener) {
        SparkSDK.getMd5(new Md5Callback(this, onCmdListener));
    }

    public void getDevSn(OnCmdListener<String> onCmdListener) {
        SparkSDK.getSn(new SnFetchCallback(this, onCmdListener));
    }

    /**
     * 获取本地json后 md5加密
     *
     * @param source json字符串
     */
    public final String md5Hex(String source) {
        // Digests the UTF-8 bytes and writes each byte as exactly two lowercase hex digits, so the
        // 16-byte MD5 always gives 32 characters. It returns null if MD5 or UTF-8 is unavailable.
        try {
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(md5Bytes.length * 2);
            for (byte md5Byte : md5Bytes) {
                // Masking turns the signed byte into 0..255: byte -1 becomes 255 → "ff", and byte
                // 10 becomes 10 → "a", padded below to "0a".
                int i = md5Byte & 0xff;
                if (i < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(i));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }



    public final void checkRegion(String json) {
        // The branch depends only on whether the build is international.
        if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            checkInternationalDevice();
        } else {
            checkDomesticDevice();
        }
    }

    /**
     * 数据全部发送完毕后的处理
     */
    @Override
    public void onSendDataFinish() {
        // The loading dialog is dismissed on every finish, whether or not a sync is pending.
        dismissLoadingDialog();
        if (pendingSync) {
            pendingSync = false;
            checkRegion(AppConfig.getInstance().getRunInfo().getLanguageJson());
        }
    }




    @Override
    public boolean onVersion2Init(String block, String data, String dataMd5, int sentSum, String boolString) {
        return true;
    }

    @Override
    public void onBleListenIng(Long deviceDataTotalTime, String originData) {

    }


    @Override
    public void onASRData(int state, byte[] deviceData, boolean isOpus) {

    }

    @Override
    public void onSaveG722Data(int length, byte[] data, boolean isU8Format, long cmdId) {

    }


    @Override
    public void onSendDataIng() {

    }



    @Override
    public boolean onBeforeStart(String sn) {
        return true;
    }

    @Override
    public void onTranslationIng() {

    }

    @Override
    public void onSetCompleteTime(RecordTime recordTime) {

    }

    @Override
    public void onParsePointPush(BleDeviceVersion deviceVersion, String json) {
    }

    @Override
    public void initViews(View view) {
        // The config button starts hidden; only checkDomesticDevice makes it visible, once the
        // device needs authorizing. The serial number fetch is split by device version, and the
        // firmware version request is issued regardless.
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_success);
        lottieAnimationView.setAnimation("anim_connect_success.json");
        lottieAnimationView.playAnimation();
        findView(R.id.btn_config).setVisibility(View.GONE);
        if (isVersion1Device()) {
            fetchSnForVersion1();
        }else {
            fetchSnForOthers();
        }
        SparkSDK.getFirmVersion(new ConnectMacCallback (this));
    }

    public final void requestAuthorization(String sn, DeviceType type) {
        // International builds send an empty token and user id. Domestic builds send the stored
        // User_Token and User_Id, or "" when they are absent. This fragment is the TokenListener,
        // so the reply arrives in onToken.
        LanguageManager.getInstance().getLanguageInfo(getContext(),
                type,
                sn,
                ServerUrls.appKeyPrimary,
                (AppConfig.getInstance().getBuildInfo().isInternational()) ? "" : (getValueOrDefault("User_Token", "")),
                (AppConfig.getInstance().getBuildInfo().isInternational()) ? "" : (getValueOrDefault("User_Id", "")),
                this);
    }

    public final void verifyJsonMd5(String json, LanguageConfigManager languageConfigManager) {
        // The local hash is computed before the device is asked for its MD5. LanguageFileCallback
        // receives that hash, the built language maps and the raw JSON together.
        String localMd5 = md5Hex(json);
        Logger2.logError("当前返回的json md5 %s", localMd5);
        getDevJsonMd5(new LanguageFileCallback(this, localMd5, languageConfigManager,  json));
    }

    @Override
    public void onToken(String json) {
        // The JSON is kept both in run info (read later by onSendDataFinish) and in stored values
        // under "language_JSONBySDK". Only non-Version1 devices check the MD5 before the region
        // check.
        AppConfig.getInstance().getRunInfo().setLanguageJson(json);
        LanguageConfigManager languageConfigManager = new LanguageConfigManager();
        languageConfigManager.buildLanguageMaps(json);
        putValue("language_JSONBySDK", json);
        if (!isVersion1Device()) {
                verifyJsonMd5(json , languageConfigManager);
        } else {
           checkRegion(json);
        }
    }

}
