/*
 * Decides on each splash launch whether the saved advert may be shown, then runs a one-second
 * countdown and navigates to the main or guide screen when it ends or when skip is clicked.
 * startAdvert reads the "Advert" record from the activity. A missing file, a used-up count, a time
 * outside the window or a bad number each fall back to a countdown with no image. requestAdvert
 * fetches fresh advert data through the model, and AdvertDisplayCallback saves it as the record
 * that startAdvert reads.
 */
package splash.advert.presenter;

import android.view.View;

import com.dordeza.model_splash.activity.AdvertAct;
import com.dordeza.model_splash.bean.AdvertDto;

import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.util.TimerScheduler;
import app.config.store.AppConfig;
import splash.advert.contract.AdvertPresenter;
import splash.advert.contract.AdvertView;
import splash.advert.repository.AdvertRepositoryImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdvertPresenterImpl extends BasePresenter<AdvertRepositoryImpl, AdvertView> implements AdvertPresenter {

    /**
     * 倒计时 单位 秒
     */
    public int countdownSeconds = 1;
    /**
     * Holds the scheduler from the most recent startCountdown call; cancelCountdown stops only
     * this one.
     */
    public TimerScheduler countdown;
    /**
     * Set by bindSkipView and used to register the skip click handler.
     */
    public AdvertAct advertAct;

    /**
     * 是否 展示广告页
     */
    public void startAdvert(AdvertAct context) {
        // Called first, before any branch starts a countdown.
        getView().prepareAdvert();
        // Reads the activity-held record under the "Advert" key, the same key that
        // AdvertDisplayCallback and AdvertImageDownloadListener write.
        AdvertDto advertDto = (AdvertDto) context.getValue2("Advert");
        if (advertDto == null) {
            Logger2.logError("广告页的地址 advertDto %s", "is null");
            //没有广告页 倒计时结束后跳转
            startCountdown(context);
        } else {
            String path = advertDto.getPath();
            Logger2.logError("广告页的地址 path %s", path);
            // A record without a path, such as one AdvertDisplayCallback has just built before its
            // download finishes, is treated as no advert.
            if (path == null || path.isEmpty()) {
                //没有广告页 倒计时结束后跳转
                startCountdown(context);

            } else {
                File file = new File(path);
                if (!file.exists()) {
                    Logger2.logError("广告页的地址 文件不存在了");
                    //没有广告页 倒计时结束后跳转
                    startCountdown(context);

                } else {
                    // Re-reads the same key; the checks below use this copy, and it is the object
                    // written back with the lower count.
                    AdvertDto localDto = (AdvertDto) context.getValue2("Advert");
                    int oldap;
                    try {
                        // count is stored as a string, so a non-numeric or null value throws
                        // NumberFormatException and is treated as no advert.
                        oldap = Integer.parseInt(localDto.getCount());
                    } catch (NumberFormatException error) {
                        Logger2.logError("广告页 count 次数 有问题 %s", localDto.getCount());
                        //没有广告页 倒计时结束后跳转
                        startCountdown(context);
                        return;
                    }
                    // Example: a count of "0" or "-1" stops further displays, while "3" passes and
                    // is saved as "2" after the image is shown.
                    if (oldap <= 0) {
                        Logger2.logError("广告页 次数用完了");
                        //没有广告页 倒计时结束后跳转
                        startCountdown(context);

                        //不再显示广告了
                        return;
                    }
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        //检查显示时间
                        long startime = Long.parseLong(localDto.getStartime());
                        Logger2.logError("广告页 开始时间 %s", dateFormat.format(new Date(startime)));
                        long endtime = Long.parseLong(localDto.getEndtime());
                        Logger2.logError("广告页 结束时间 %s", dateFormat.format(new Date(endtime)));
                        long current = System.currentTimeMillis();
                        Logger2.logError("广告页 当前时间 %s", dateFormat.format(new Date(current)));
                        if (startime >= current) {
                            Logger2.logError("广告页 显示时间还未到");
                            //没有广告页 倒计时结束后跳转
                            startCountdown(context);

                            //还未显示
                            return;
                        }
                        if (endtime < current) {
                            Logger2.logError("广告页 显示时间过期了");
                            //没有广告页 倒计时结束后跳转
                            startCountdown(context);
                            //显示过了
                            return;
                        }
                    } catch (Throwable error) {
                        // Any parse failure, including a null start or end, lands here and skips
                        // the advert.
                        Logger2.logError("广告页 时间判断出现异常 %s", error.getMessage());
                        //没有广告页 倒计时结束后跳转
                        startCountdown(context);
                        return;
                    }
                    //可以显示广告页的时间范围了
                    getView().onCountdownStart();
                    String timer = localDto.getTimer();
                    try {
                        // timer is in milliseconds, and integer division truncates it: "3000"
                        // gives 3 seconds and "2500" gives 2. On a bad value countdownSeconds
                        // keeps its previous value, 1 by default. This must run before
                        // startCountdown, which reads it for the tick count.
                        countdownSeconds = Integer.parseInt(timer) / 1000;

                    } catch (Throwable error) {
                        Logger2.logError("广告页倒计时 timer 有问题 %s", timer);
                    }

                    //开始倒计时
                    startCountdown(context);
                    // The image is shown after the countdown is scheduled, and only this path
                    // decrements the count.
                    getView().showImage(path);
                    try {
                        //保存显示次数
                        localDto.setCount(String.valueOf(Integer.parseInt(localDto.getCount()) - 1));
                        // Saving the decremented count back is what limits how many launches
                        // display the advert.
                        context.putValue("Advert", localDto);
                    } catch (Throwable error) {
                        Logger2.logError("广告页  count 次数 -1 失败 %s", error.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Schedules countdownSeconds + 1 ticks, 1000 ms apart, for the activity. Each tick shows
     * countdownSeconds - remaining, and navigation happens on the tick where remaining equals
     * countdownSeconds. Example: with countdownSeconds 3, the scheduler is given 4 ticks and
     * navigation fires when it reports remaining 3.
     */
    public void startCountdown(AdvertAct advertAct) {
        countdown = new TimerScheduler();
        countdown.scheduleLimitedForActivity(advertAct, countdownSeconds + 1, 1000L, remaining -> {
            Logger2.logError("广告页 倒计时 %s", remaining);
            getView().showCountdown(String.valueOf(countdownSeconds - remaining));
            if (countdownSeconds - remaining == 0) {
                // Onboarded users go to the main screen and others go to the guide; the skip click
                // makes the same choice.
                if (AppConfig.getInstance().getBuildInfo().isOnboarded()){
                    //跳转到主界面
                    getView().navigateToMain();
                }else{
                    //引导页
                    getView().navigateToGuide();
                }
            }
        });
    }

    /**
     * Does nothing when no countdown has been started yet.
     */
    public void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void bindSkipView(AdvertAct advertAct, View view) {
        this.advertAct = advertAct;
        this.advertAct.setDebouncedClick(view, v -> {
            // The countdown is cancelled before navigating, so the running countdown does not go
            // on to its own navigation tick after a skip.
            cancelCountdown();

            Logger2.logError("广告页 点击跳过");
            if (AppConfig.getInstance().getBuildInfo().isOnboarded()){
                //跳转到主界面
                getView().navigateToMain();
            }else{
                //引导页
                getView().navigateToGuide();
            }

        });
    }

    /**
     * 更新广告页
     * @param advertAct 当前广告页
     */
    public void requestAdvert(AdvertAct advertAct) {
        // The callback keeps the activity so that it can read and write the "Advert" record when
        // the response arrives.
        model.requestAdvert(advertAct, new AdvertDisplayCallback(this, advertAct));
    }

    @Override
    public void release() {

    }
}
