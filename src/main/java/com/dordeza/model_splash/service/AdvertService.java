package com.dordeza.model_splash.service;

import android.app.IntentService;
import android.content.Intent;

import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_splash.bean.AdvertDto;

import app.logging.Logger2;
import app.config.store.AppConfig;
import app.network.http.HttpConfigManager;
import splash.advert.download.AdvertImageDownloadListener;

import java.io.File;

public class AdvertService extends IntentService {

    /**
     * Set only by start(), and read on the worker thread in downloadAdvertImage, so start() must
     * have run before any intent is handled here.
     */
    private static BaseActivity activity;

    public AdvertService() {
        super("AdvertService");
    }

    public static BaseActivity getActivity() {
        return activity;

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_URL);
                downloadAdvert(url);
            }
        }
    }

    private void downloadAdvert(String url) {
        String path = AppConfig.getInstance().getAccount()+File.separator+"img/advert";
        downloadAdvertImage(url, path);
    }

    private void downloadAdvertImage(String url, String path) {
        Logger2.logError("广告页图片 开始下载 url %s ; path %s",url,path);

        // The download is skipped only when the stored advert has the same uri, advert.png exists
        // and the stored path is set. Any mismatch downloads again over advert.png.
        AdvertDto value2 = (AdvertDto) activity.getValue2("Advert");
        if (value2 != null && value2.getUri().equals(url)) {
            File file = new File(path + "/advert.png");
            if (file.exists() && value2.getPath() != null) {
                // 已经有数据了,不必再下载了
                Logger2.logError("广告页图片 本地已经有了");
                return;
            }
        }
        HttpConfigManager.getInstance().getClient()
                .downloadFile("advert", url, path, "advert.png", new AdvertImageDownloadListener(this));
    }


    private static final String ACTION_DOWNLOAD = "com.dordeza.model_splash.service.DOWNLOAD";
    private static final String EXTRA_URL = "com.dordeza.model_splash.service.URL";

    public static void start(BaseActivity activitys, String urls) {
        // Stored before the intent is sent because the service reads this field, not the intent,
        // to find the stored advert.
        activity = activitys;
        Intent intent = new Intent(activity, AdvertService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_URL, urls);
        activity.startService(intent);
    }

}
