/*
 * Drives device update checks and downloads. It reads the device serial number from AppConfig,
 * queries the release server for app and device releases, and downloads firmware or resource files
 * from storage into the account's dev directory. checkUpdate starts with requestAppRelease, and
 * each later step hands its result to a callback class built with this instance. uploaderListener
 * is the shared state: callers set it with setLoadDevListener, processCheckResult reports through
 * it, and getLoadDevListener exposes it. Each download target is checked against the dev directory
 * before its transfer starts.
 */
package app.zalrovo;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.LocalServer;
import app.http.HttpHelper2;
import app.language.LocaleUtils;
import app.logging.Logger2;
import app.network.http.HttpConfigManager;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_base.R;
import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_base.bean.DevVersionBean;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class DevUpdateTools {
    /**
     * Outcome of one file transfer; the download methods call onDownloadFailed directly when a key
     * is rejected.
     */
    interface DownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    /**
     * May be null; each use in this class checks it first.
     */
    public DevLoadListener uploaderListener;


    /**
     * Static forwarders that take the target instance as an argument and call the matching member.
     */
    public static void runUpdate(DevUpdateTools tool, BaseActivity act, DevVersionBean versionBean, String needFirm, String needRelease, boolean isUpdate) {
        tool.updateFirmwareOrResource(act, versionBean, needFirm, needRelease, isUpdate);
    }

    public static DevLoadListener getLoadDevListener(DevUpdateTools tool) {
        return tool.uploaderListener;
    }

    public static void runDownloadResource(DevUpdateTools tool, DevVersionBean versionBean, DownloadListener listener) {
        tool.downloadResource(versionBean, listener);
    }


    /*******************************************
     * 资源下载
     *******************************************/

    public final void downloadResource(final DevVersionBean versionBean, final DownloadListener listener) {
        // Bucket and object key come from the server response; the key also names the local file
        // under the account's dev directory.
        String bucket = versionBean.getResult().getBucket();
        String key = versionBean.getResult().getResource().getFile();
        String dir = AppConfig.getInstance().getAccount() + "/dev";
        File res = new File(dir+"/"+key);
        // Rejects keys that resolve outside the dev directory, for example one whose '..' segments
        // climb above it, and fails the listener at once without contacting storage.
        if (!isInsideDir(new File(dir), res)) {
            Logger2.logError("[检查固件升级]资源下载 invalid key %s", key);
            listener.onDownloadFailed();
            return;
        }
        if (res.exists()) {
            res.delete();
        }

        Logger2.logError("[检查固件升级]资源下载 key %s ;bucket %s, path %s ", key, bucket, res.getPath());
        FileTransferHelper fileTransferHelper = new FileTransferHelper();
        fileTransferHelper.downloadFile(bucket, key, res, new ResourceDownloadListener(this,listener ,res));
    }

    public void setLoadDevListener(DevLoadListener loadDevListener) {
        this.uploaderListener = loadDevListener;
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling such as acc/devices/x does
     * not pass as inside acc/dev and the directory itself does not count as inside; an IOException
     * while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }



    /*******************************************
     * 检查更新
     *******************************************/

    public final void requestAppRelease(final BaseActivity act, final ResultCallback<DevCheckInterBean> result) {
        final String sn = AppConfig.getInstance().getDevInfo().getSn();
        // A null or empty serial fails the callback with IllegalStateException before any request
        // is sent.
        if (sn == null) {
            Logger2.logError("[检查固件升级]  %s", "sn is null");
            result.onFailed(new IllegalStateException("sn is null"));
            return;
        } else if (sn.isEmpty()) {
            Logger2.logError("[检查固件升级]  %s", "sn is empty");
            result.onFailed(new IllegalStateException("sn is empty"));
            return;
        } else {
            Logger2.logError("[检查固件升级]  %s", "sn is " + sn);
        }
        // device type and project code are taken from fixed positions of the serial number
        String type = sn.substring(0, 2);
        String slot = null;
        if (type.equals("ZY")) {
            // For example ZY12345ABCD67 gives 12345 plus 67, project 1234567; LX instead takes
            // characters 2 to 4 plus 11 and 12.
            slot = sn.substring(2, 7) + sn.substring(11, 13);
        } else if (type.equals("LX")) {
            slot = sn.substring(2, 5) + sn.substring(11, 13);
        } else if (type.equals("B0")) {
            // B0 keeps its prefix, taking characters 0 to 3 plus character 5, and the type becomes
            // a fixed name; any other prefix leaves the project null.
            slot = sn.substring(0, 4) + sn.substring(5, 6);
            type = "DORDEZA";
        }
        Logger2.logError("[检查固件升级] 类型 %s, project : %s", type, slot);

        final String finalProject = slot;
        final String finalType = type;
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        client.withUrl(LocalServer.url("/", "http://203.0.113.10:6001/"));
        // The query is tied to the activity's lifecycle, and its reply goes to DevCheckCallback
        // together with the derived type and project.
        client.getQueryWithLifecycle(act, DevCheckInterBean.class, "v1/api/release/app", new DevCheckCallback(this, finalType, finalProject, result));
    }

    public interface UpdateCheckCallback {
        void onCheckStart();

        void onUpdateNeeded(DevCheckInterBean result, boolean haveDevData, String needFirm, String needRelease);

        void onVersionChecked(String localVersion, DevCheckInterBean result);
    }

    /**
     * The project and device version given here travel in DevCheckResultCallback, apart from the
     * project requestAppRelease derives from the serial.
     */
    public void checkUpdate(BaseActivity act, String devVersion, String project, UpdateCheckCallback callback) {
        requestAppRelease(act, new DevCheckResultCallback(this, callback, project, devVersion));
    }

    public interface DevLoadListener {
        void onLoadStart();

        void onLoadError(String errorMsg);

        void onLoadSuccess(String needFirmVersion, String needLanguageVersion);

        void onLoadFinish();
    }

    /**
     * Listeners see a fixed order: a null activity returns with no callback; otherwise
     * onLoadFinish fires first, and a missing response or result then fires onLoadStart followed
     * by onLoadError with a localized message.
     */
    public void processCheckResult(DevCheckInterBean result, final String deviceRelease, final String slot, final BaseActivity act, boolean isCheckDev, String langId) {
        if (act == null) {
            Logger2.logError("DevDownLoadTools act is null");
            return;
        }
        if (uploaderListener != null) {
            uploaderListener.onLoadFinish();
        }
        if (result == null) {
            if (uploaderListener != null) {
                uploaderListener.onLoadStart();
                uploaderListener.onLoadError(act.getStringById(R.string.dev_download_error));
            }
            return;
        }

        if (result.getResult() == null) {
            if (uploaderListener != null) {
                uploaderListener.onLoadStart();
                uploaderListener.onLoadError(act.getStringById(R.string.dev_download_error));
            }
            return;
        }

        // Only a response with a result reaches the device release request, which carries the
        // slot, device release and check flag in VersionCheckCallback.
        requestDeviceRelease(act, result, langId, new VersionCheckCallback(this, act, slot, deviceRelease, isCheckDev));
    }

    public void processCheckResultWithLocale(DevCheckInterBean result, final String deviceRelease, final String slot, final BaseActivity act, boolean isCheckDev) {
        final Locale locale = LocaleUtils.getLocale(act);
        // Builds a lowercase language-country id, for example zh_CN gives zh-cn; a locale without
        // a country yields a trailing dash, as in en-.
        final String langId = locale.getLanguage().toLowerCase() + "-" + locale.getCountry().toLowerCase();
        processCheckResult(result, deviceRelease, slot, act, isCheckDev, langId);
    }

    /*******************************************
     * 检查固件升级
     *******************************************/


    public final void updateFirmwareOrResource(BaseActivity act, final DevVersionBean versionBean, String needFirm, String needRelease, boolean isUpdate) {
        String firmRelease = versionBean.getResult().getFirmware().getRelease();
        String resRelease = versionBean.getResult().getResource().getRelease();
        Logger2.logError("[固件更新] firm %s, needFirm %s, release %s, needRelease %s ， isUpdateAgain %s", needFirm, firmRelease, needRelease, resRelease, isUpdate);


        // isUpdate forces the combined path, as does a mismatch in both versions. For example
        // needFirm 1.2 against firmware 1.3 with equal resource releases downloads only the
        // firmware; when both match and isUpdate is false nothing is downloaded. needFirm and
        // needRelease must be non-null.
        if (isUpdate || (!needFirm.equals(firmRelease) && !needRelease.equals(resRelease))) {
            Logger2.logError("[固件更新] 固件 资源都需下载");
            downloadFirmware(versionBean, new FirmwareDownloadCallback(this, versionBean, act));
        } else {
            if (!needFirm.equals(firmRelease)) {
                Logger2.logError("[固件更新] 固件下载");
                downloadFirmware(versionBean, new FirmwarePathCallback(this));
            } else if (!needRelease.equals(resRelease)) {
                Logger2.logError("[固件更新] 资源下载");
                downloadResource(versionBean, new ResourcePathCallback(this));
            }
        }
    }


    /**
     * Same flow as downloadResource but for the firmware file, written into the same dev
     * directory.
     */
    public final void downloadFirmware(final DevVersionBean versionBean, final DownloadListener listener) {
        String bucket = versionBean.getResult().getBucket();
        String key = versionBean.getResult().getFirmware().getFile();
        String dir = AppConfig.getInstance().getAccount() + "/dev";

        File bin = new File(dir+"/"+key);
        if (!isInsideDir(new File(dir), bin)) {
            Logger2.logError("[检查固件升级]固件下载 invalid key %s", key);
            listener.onDownloadFailed();
            return;
        }
        if (bin.exists()) {
            bin.delete();
        }
        Logger2.logError("[检查固件升级]固件下载 key %s ;bucket %s, path %s ", key, bucket, bin.getPath());
        FileTransferHelper fileTransferHelper = new FileTransferHelper();
        fileTransferHelper.downloadFile(bucket, key, bin, new FirmwareDownloadListener(this,listener ,bin));
    }

    /*******************************************
     * 外语
     *******************************************/

    public final void requestDeviceRelease(final BaseActivity act, DevCheckInterBean interBean, final String langId, final ResultCallback<DevVersionBean> result) {
        try {
            // Uses only the first supported app release; a missing result, a null list or an empty
            // list throws here and reaches result.onFailed, as does any error raised while
            // starting the request.
            DevCheckInterBean.ResultBean.AppSupportReleaseBean release = interBean.getResult().getAppSupportRelease().get(0);
            HttpHelper2 client = HttpConfigManager.getInstance().getClient();
            client.withUrl(LocalServer.url("/", "http://203.0.113.10:6001/"));
            client.getQueryWithLifecycle(act, DevVersionBean.class, "v1/api/release/device", new ReleaseVersionCallback(this, release, langId, result));
        } catch (Throwable throwable) {
            result.onFailed(throwable);
        }
    }

}
