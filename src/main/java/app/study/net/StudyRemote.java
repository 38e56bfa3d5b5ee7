/*
 * Builds and posts the study screen's network requests: loading a textbook's word list, submitting
 * chosen words, and checking the device version. Each method takes a client from HttpConfigManager
 * and sets its URL. It pairs the request with a callback object that supplies the parameters and
 * relays the result to the caller's ResultCallback. The post is tied to the given activity's
 * lifecycle.
 */
package app.study.net;

import com.welnonix.lib_base.base.BaseActivity;
import com.welnonix.model_study.activity.StudyWordsListAct;
import com.welnonix.model_study.bean.CheckBean;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.welnonix.model_study.bean.StudyWordsListBean;
import com.welnonix.model_study.bean.WordInfoBean;
import com.welnonix.model_study.dto.WordsListDto;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;
import app.study.api.PermissionBaseView;

import java.util.ArrayList;

public class StudyRemote implements PermissionBaseView {

    /**
     * Posts to "bookword" on the base server URL. WordsListCallback later turns the four int
     * arguments and the activity's stored device and user values into parameters.
     */
    public void loadWordsList(StudyWordsListAct activity, int textbookId, int textbookType, int lessonType, int version, ResultCallback<StudyWordsListBean> callback) {

        // The URL is set on the fetched client right before posting, because checkVersion points
        // the client at a different host.
        HttpHelper2 httpClient = HttpConfigManager.getInstance().getClient();
        httpClient.withUrl(ServerUrls.baseUrl);
        WordsListCallback requestCallback = new WordsListCallback(this, activity, lessonType, textbookId, version, textbookType, callback);
        httpClient.postWithLifecycle(activity, StudyWordsListBean.class, "bookword", requestCallback);
    }

    /**
     * Submits to "textbook_submit". Only word and word_id are copied from each WordsListDto, so
     * other DTO fields are not sent. An empty dataList still posts, with an empty word list.
     */
    public void commitWordList(StudyWordsListAct activity, ArrayList<WordsListDto> dataList, int textbookId, int textbookType, int lessonType, int version, ResultCallback<StudyWordListCommitBean> callback) {
        ArrayList wordInfoList = new ArrayList();
        for (int i = 0; i < dataList.size(); i++) {
            WordInfoBean wordDto = new WordInfoBean();
            wordDto.setWord(dataList.get(i).getWord());
            wordDto.setWord_id(dataList.get(i).getWord_id());
            wordInfoList.add(wordDto);
        }
        HttpHelper2 httpClient = HttpConfigManager.getInstance().getClient();
        httpClient.withUrl(ServerUrls.baseUrl);
        WordListCommitCallback requestCallback = new WordListCommitCallback(this, activity, lessonType, textbookId, version, textbookType, wordInfoList, callback);
        httpClient.postWithLifecycle(activity, StudyWordListCommitBean.class, "textbook_submit", requestCallback);
    }

    /**
     * Posts to the update URL from the build info rather than the base server URL. Note the
     * argument order here is rootfs, then kernel, while OtaCheckCallback's constructor takes
     * kernel, then rootfs.
     */
    public void checkVersion(BaseActivity activity, String rootfs, String kernel, ResultCallback<CheckBean> callback) {
        HttpHelper2 httpClient = HttpConfigManager.getInstance().getClient();
        httpClient.withUrl(AppConfig.getInstance().getBuildInfo().getUpdateUrl());
        String rPath;
        // The path is chosen by SDK version: Version1 gives "ota_check", and every other value
        // gives "baiyang_check".
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1){
            rPath = "ota_check"; // 一代
        }else{
            rPath = "baiyang_check"; // 二代
        }
        OtaCheckCallback requestCallback = new OtaCheckCallback(this, kernel, rootfs, activity, callback);
        httpClient.postWithLifecycle(activity, CheckBean.class, rPath, requestCallback);
    }
}
