/*
 * Callback for the word-search request. Both outcomes are dropped while the run state is
 * ListenerIng. Otherwise it clears the presenter's searching flag and, on success, stores the
 * response and routes it by return code; on failure it plays the error TTS.
 */
package app.look.presenter;

import com.dordeza.model_base.bean.LookSearchBean;
import com.dordeza.model_base.enums.AsrEnum;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.logging.Logger2;

public class LookSearchResultListener implements ResultCallback<LookSearchBean> {
    public final LookPresenter presenter;
    public final String queryWord;

    public LookSearchResultListener(LookPresenter presenter, String queryWord) {
        this.presenter = presenter;
        this.queryWord = queryWord;
    }

    @Override
    public void onSuccess(LookSearchBean searchBean) {
        // This check comes before the searching flag is cleared, so an ignored reply leaves the
        // flag unchanged.
        if (AppConfig.getInstance()
                .getRunInfo().getState() == AsrEnum.ListenerIng) {
            Logger2.logError("查词接口返回 %s", "success 当前正在处理其他的case");
            return;
        }
        LookPresenter.setSearching(presenter, false);
        Logger2.logError("查词接口返回状态吗 %s", searchBean.getRet());
        // The response is stored as JSON on the current model before routing, so it is kept
        // whatever the return code is.
        LookPresenter.getCurrentModel(presenter)
                .setSearchBean(LookPresenter.getGson(presenter).toJson(searchBean));
        Logger2.logError("查词 保存模型是否成功 %s",
                LookPresenter.getCurrentModel(presenter).save());
        // Code 2 shows the result, code 0 starts the audio download for the word, and any other
        // code plays the error TTS.
        if (searchBean.getRet() == 2) {
            presenter.onSearchResult(searchBean);
        } else if (searchBean.getRet() == 0) {
            presenter.downloadAudio(queryWord, searchBean);
        } else {
            presenter.playErrorTts(queryWord);
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        if (AppConfig.getInstance()
                .getRunInfo().getState() == AsrEnum.ListenerIng) {
            Logger2.logError("查词接口返回 %s", "failed 当前正在处理其他的case");
            return;
        }
        LookPresenter.setSearching(presenter, false);
        presenter.playErrorTts(queryWord);
    }
}
