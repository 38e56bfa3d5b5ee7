/*
 * Receives download events for the splash advert image. When a download succeeds, it writes the
 * saved file path onto the stored "Advert" record, which is what lets a later startAdvert find and
 * show the file. Progress and failure are only logged.
 */
package splash.advert.download;

import com.dordeza.model_splash.bean.AdvertDto;
import com.dordeza.model_splash.service.AdvertService;

import app.logging.Logger2;
import app.net.download.listener.DownloadListener;

/**
 * 广告页图片下载结果监听
 */
public class AdvertImageDownloadListener extends DownloadListener {
    public final AdvertService advertService;

    public AdvertImageDownloadListener(AdvertService advertService) {
        this.advertService = advertService;
    }


    @Override
    public void onProgress(String url, int progress) {
        Logger2.logError("广告页图片下载成功 progress %s", progress);
    }

    @Override
    public void onFinished(String url, String path) {
        super.onFinished(url, path);

        Logger2.logError("广告页图片下载成功 path %s", path);
        // Re-reads the record saved by AdvertDisplayCallback. If nothing is stored, the downloaded
        // path is dropped; otherwise the path is set and written back under the same key.
        AdvertDto advertDto = (AdvertDto) AdvertService.getActivity().getValue2("Advert");
        if (advertDto != null) {
            advertDto.setPath(path);
            boolean result = AdvertService.getActivity().putValue("Advert", advertDto);
            Logger2.logError("更新广告页配置 是否成功 " + result);
        }
    }

    @Override
    public void onFailed(String url, Throwable error) {
        super.onFailed(url, error);
        Logger2.logError("广告页图片下载失败 %s", error.getMessage());
    }
}
