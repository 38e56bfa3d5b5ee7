/*
 * Handles the advert API response by comparing the advert the server returns with the "Advert"
 * record saved on the activity, and decides whether the image must be downloaded. A new or
 * path-less record is replaced by one built from the response, and the download is started. An
 * unchanged id whose file still exists leaves everything as it is. Failures and nonzero ret values
 * are only logged.
 */
package splash.advert.presenter;

import com.dordeza.model_splash.activity.AdvertAct;
import com.dordeza.model_splash.bean.AdvertBean;
import com.dordeza.model_splash.bean.AdvertDto;
import com.dordeza.model_splash.service.AdvertService;

import app.logging.Logger2;
import app.callback2.ResultCallback;

import java.io.File;

public class AdvertDisplayCallback implements ResultCallback<AdvertBean> {

    public final AdvertPresenterImpl presenter;
    public final AdvertAct activity;

    public AdvertDisplayCallback(AdvertPresenterImpl presenter, AdvertAct activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdvertBean data) {
        // A ret of 0 is the only case handled; any other value only logs.
        if (data.getRet() == 0) {
            AdvertBean.ResultBean.AdsBean adsBean = data.getResult().getAds();
            if (adsBean == null) {
                Logger2.logError("广告页下载 bean is null ");
                return;
            }
            //广告文件地址
            String url = adsBean.getAds_content_uri();
            String timer = adsBean.getAds_timer();
            //当前显示次数
            String count = adsBean.getAds_count();
            //显示开始时间 显示结束时间 广告id
            String startime = adsBean.getAds_startime();
            String endtime = adsBean.getAds_endtime();
            String id = adsBean.getAds_id();

            AdvertDto advertDto = (AdvertDto) activity.getValue2("Advert");
            Logger2.logError("获取保存的 dto %s", advertDto == null ? "is null" : advertDto.toString());
            // The same id with a known path keeps the stored record, including its remaining
            // count, so a repeated response does not reset the display counter. A stored record
            // with a null path falls to the else branch.
            if (advertDto != null && advertDto.getId().equals(id) && advertDto.getPath() != null) {
                Logger2.logError("广告页下载 id 未发生变化");
                //id没有变化 读取文件地址使用之前的
                File file = new File(advertDto.getPath());
                if (!file.exists()) {
                    Logger2.logError("广告页下载 id 未发生变化 但是文件不在了 需要从新下载文件");
                    //文件有问题了
                    //从新下载文件
                    activity.putValue("Advert", advertDto);
                    AdvertService.start(activity, url);
                }
            } else {
                // The new record has no path yet, so startAdvert only runs the plain countdown
                // until the download finishes and fills the path in. Example: a server id that
                // differs from the saved one replaces the record and resets count to the server's
                // value.
                AdvertDto dto = AdvertDto.builder()
                        .count(count)
                        .uri(url)
                        .timer(timer)
                        .id(id)
                        .startime(startime)
                        .endtime(endtime)
                        .build();
                //id变化了或没有文件地址 保存新配置并重新下载文件
                activity.putValue("Advert", dto);
                AdvertService.start(activity, url);
            }
        } else {
            Logger2.logError("广告页下载 ret  is not 0  ");
        }
    }

    @Override
    public void onFailed(Throwable error) {
        Logger2.logError("广告页下载 error %s ", error.getMessage());
    }
}
