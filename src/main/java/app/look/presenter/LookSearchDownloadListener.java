/*
 * Callback for the audio download that follows a successful word search. On success it stores the
 * download path, sets status 1, turns the entry's semantics values into one string and speaks it
 * through TTSFactory; any exception falls back to the presenter's error TTS. On failure it records
 * an error, sends text to Version2 devices and plays the generic error audio.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.bean.LookSearchBean;
import com.dordeza.model_base.bean.TTsParamsBean;
import com.dordeza.model_base.enums.TTSEnum;
import com.dordeza.model_base.tts.TTSFactory;

import app.callback2.ResultCallback;
import app.logging.Logger2;
import app.main.model.LookRepository;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LookSearchDownloadListener implements ResultCallback<String> {
    public final LookPresenter presenter;
    public final LookSearchBean.ResultBean.DataBean searchData;
    public final String queryKey;
    /**
     * The whole search response is read only on failure, to rebuild the semantics text from its
     * first data entry.
     */
    public final LookSearchBean searchResult;

    public LookSearchDownloadListener(LookPresenter presenter,
            LookSearchBean.ResultBean.DataBean searchData,
            String queryKey, LookSearchBean searchResult) {
        this.presenter = presenter;
        this.searchData = searchData;
        this.queryKey = queryKey;
        this.searchResult = searchResult;
    }

    @Override
    public void onFailed(Throwable throwable) {
        presenter.recordError(queryKey, 2);
        // Only Version2 devices get the text message; other versions go straight to the error
        // audio.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            try {
                // A null result, an empty data list or null semantics throws here and lands in the
                // catch, which sends the word with empty semantics instead.
                List<LookSearchBean.ResultBean.DataBean.SemanticsBean> data = searchResult
                        .getResult()
                        .getData()
                        .get(0)
                        .getSemantics();
                StringBuilder sb = new StringBuilder();
                // Each line is the key followed by the value with no separator, e.g. key "A" and
                // value "B" give "AB\n".
                for (int i = 0; i < data.size(); i++) {
                    sb.append(data.get(i).getKey())
                            .append(data.get(i).getValue())
                            .append("\n");
                }
                SparkSDK.sendTextToDevice(LookPresenter.getSession(presenter), DevUseType.LOOK,
                        "en", "zh", searchData.getWord(), sb.toString());
            } catch (Throwable throwable1) {
                SparkSDK.sendTextToDevice(LookPresenter.getSession(presenter), DevUseType.LOOK,
                        "en", "zh", searchData.getWord(), "");
            }
        }
        SparkSDK.playG722ToDev(LookPresenter.getFragment(presenter)
                .getResources().openRawResource(TTSEnum.TTS_ERROR.getTtsId()));
    }

    @Override
    public void onSuccess(String success) {
        // The path is saved before the try block, so it stays on the model even if speaking fails.
        LookPresenter.getCurrentModel(presenter).setDownloadPath(success);
        try {
            // TtsSaveSubscriber checks for status 1 to save the synthesized audio as the word
            // file.
            LookPresenter.setStatus(presenter, 1);
            List<LookSearchBean.ResultBean.DataBean.SemanticsBean> data = searchData
                    .getSemantics();
            StringBuilder sb = new StringBuilder();
            // Each value is followed by "...", e.g. values "a" and "b" give "a...b...".
            for (int i = 0; i < data.size(); i++) {
                sb.append(data.get(i).getValue())
                        .append("...");
            }
            String searchWord = sb.toString();
            // The character class lists ASCII and full-width punctuation. Each match becomes
            // "...", and trim removes only outer whitespace, so trailing dots remain.
            Pattern pattern = Pattern.compile(
                    "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher matcher = pattern.matcher(searchWord);
            searchWord = matcher.replaceAll("...").trim();
            Logger2.logError("查词 下载音频成功 准备合成tts %s", searchWord);
            TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.OVS);
            TTsParamsBean bean = ((LookRepository) LookPresenter.getModel(presenter))
                    .buildTtsParams(LookPresenter.getGson(presenter),
                            LookPresenter.getFragment(presenter));
            TTSFactory.getInstance().startTts(bean);
            TTSFactory.getInstance().speakText(LookPresenter.getFragment(presenter).getContext(),
                    searchWord);
        } catch (Throwable throwable) {
            // Any throwable during building or speaking ends in the presenter's error TTS for the
            // query key.
            Logger2.logError("查词 未找到音频的第一个意思 %s", throwable.getMessage());
            presenter.playErrorTts(queryKey);
        }
    }
}
