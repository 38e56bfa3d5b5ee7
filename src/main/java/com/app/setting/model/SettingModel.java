package com.app.setting.model;

import android.content.Context;

import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_setting.bean.CheckAppBean;
import com.dordeza.model_setting.bean.LogOutBean;
import com.dordeza.model_setting.bean.UploadZipBean;
import com.welnonix.lib_base.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.http.HttpHelper2;
import app.net.api.RequestCallback;
import app.net.upload.FileUploadCallback;
import app.network.http.HttpConfigManager;
import app.setting.contract.BaseSettingView;
import app.util.FileUtils;

/**
 * Data of the settings screen: the app's cache, the app update checks, the diagnosis log zip and
 * its upload, and logout on the server.
 */
public class SettingModel implements BaseSettingView {

    /** The stored keys of a logged-in user. */
    public static final String[] LOGIN_KEYS = {"isLogIn", "User_Id", "User_Token", "User_Phone"};

    /** The app's cache folders: internal and external. */
    public File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    public long cacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return size;
    }

    /** Deletes everything inside the cache folders, keeping the folders. */
    public void clearCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    FileUtils.deleteFile(child);
                }
            }
        }
    }

    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Domestic build: POST form {appId, app_version, system} to app_check. */
    public void checkAppVersion(BaseActivity act, ResultCallback<CheckAppBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", ServerUrls.appKeyPrimary);
        params.put("app_version", AppConfig.getInstance().getBuildInfo().getAppVersion());
        params.put("system", "android");
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        client.withUrl(AppConfig.getInstance().getBuildInfo().getUpdateUrl());
        client.postFormWithLifecycle(act, CheckAppBean.class, "app_check", new FormRequest<>(params, callback));
    }

    /**
     * International build: GET v1/api/release/app with the manufacturer and project read from the
     * device's serial number (the rule of DevUpdateTools), or the app's id when no device is known.
     */
    public void checkAppRelease(BaseActivity act, ResultCallback<GetAppVersionBean> callback) {
        String sn = AppConfig.getInstance().getDevInfo().getSn();
        String manufacturer = "DORDEZA";
        String project = AppConfig.getInstance().getBuildInfo().getAppId();
        if (sn != null && sn.length() >= 13 && sn.startsWith("ZY")) {
            manufacturer = "ZY";
            project = sn.substring(2, 7) + sn.substring(11, 13);
        } else if (sn != null && sn.length() >= 13 && sn.startsWith("LX")) {
            manufacturer = "LX";
            project = sn.substring(2, 5) + sn.substring(11, 13);
        } else if (sn != null && sn.length() >= 6 && sn.startsWith("B0")) {
            project = sn.substring(0, 4) + sn.substring(5, 6);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("manufacturer", manufacturer);
        params.put("project", project);
        params.put("release", AppConfig.getInstance().getBuildInfo().getRelease());
        params.put("type", "android");
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        client.withUrl(AppConfig.getInstance().getBuildInfo().getUpdateUrl());
        client.getQueryWithLifecycle(act, GetAppVersionBean.class, "v1/api/release/app", new FormRequest<>(params, callback));
    }

    /** Zips every file under logDir (paths relative to it) into zip; returns the zip. */
    public File zipLogs(String logDir, File zip) throws IOException {
        File dir = new File(logDir);
        FileUtils.createDir(zip.getParent());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addToZip(out, dir, "");
        }
        return zip;
    }

    private static void addToZip(ZipOutputStream out, File file, String prefix) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(out, child, prefix + child.getName() + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + child.getName()));
            try (InputStream in = new FileInputStream(child)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            out.closeEntry();
        }
    }

    /** Multipart upload of the log zip to app/android/PACKAGE/VERSION (field "file"). */
    public void uploadLog(File zip, ResultCallback<UploadZipBean> callback) {
        String url = AppConfig.getInstance().getBuildInfo().getBaseUrl() + "app/android/"
                + AppConfig.getInstance().getBuildInfo().getPackageName() + "/"
                + AppConfig.getInstance().getBuildInfo().getVersionName() + "?type=applog&image=" + zip.getName();
        HttpConfigManager.getInstance().getClient().requestWith(url, UploadZipBean.class, new FileUploadCallback<UploadZipBean>() {
            @Override
            public void fillFiles(Map<String, File> files) {
                files.put("file", zip);
            }

            @Override
            public void onSuccess(UploadZipBean item) {
                callback.onSuccess(item);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailed(e);
            }
        });
    }

    /** POST form {at, id} to logout: the server ends the token. */
    public void logout(BaseActivity act, ResultCallback<LogOutBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("at", act.getValueOrDefault("User_Token", ""));
        params.put("id", act.getValueOrDefault("User_Id", ""));
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        client.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        client.postFormWithLifecycle(act, LogOutBean.class, "logout", new FormRequest<>(params, callback));
    }

    /** Sends the given fields and hands the reply to a ResultCallback. */
    public static class FormRequest<T> implements RequestCallback<T> {
        public final Map<String, Object> params;
        public final ResultCallback<T> callback;

        public FormRequest(Map<String, Object> params, ResultCallback<T> callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void fillHeaders(Map<String, String> headers) {
        }

        @Override
        public void fillParams(Map<String, Object> formParams) {
            formParams.putAll(params);
        }

        @Override
        public void onSuccess(T bean) {
            callback.onSuccess(bean);
        }

        @Override
        public void onError(Throwable error) {
            callback.onFailed(error);
        }
    }
}
