/*
 * Runs a word-lookup screen: speech from a BLE device, or typed text, is recognized, searched,
 * shown as a list row, and played back on the device as audio plus text. Device callbacks first
 * gate the session on network and offline-language settings (onBeforeStart, onVersion2Init,
 * checkAudioAvailable). onBleListenIng then calls startListening, which creates a fresh
 * currentModel and starts recognition; onASRData streams audio and onTranslationIng adds a
 * placeholder row. Recognized text arrives in onRequest, which calls the repository search.
 * Results return through onSearchResult, downloadAudio, saveWordFile or the TTS callbacks, which
 * add the finished row and play on the device. The callbacks share currentModel, the items list
 * and adapter, status, the byte buffers, session and the global ASR status in AppConfig, so
 * initRecycler must run before any callback arrives.
 */
package app.look.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnonix.lib_base.blue.BlueStatus;
import com.welnonix.lib_base.view.RecyclerEmptyView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dordeza.lib_base_command.enums.TtsType;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.RecordTime;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;
import com.dordeza.model_base.bean.LookSearchBean;
import com.dordeza.model_base.bean.TTsParamsBean;
import com.dordeza.model_base.db.LookInfoModel;
import com.dordeza.model_base.enums.AsrEnum;
import com.dordeza.model_base.enums.TTSEnum;
import com.dordeza.model_base.tts.TTSFactory;
import com.dordeza.model_main.R;
import com.dordeza.model_main.adapter.look.LookItemAdapter;
import com.dordeza.model_main.fragment.LookFragment;
import com.dordeza.model_main.view.SearchView;

import app.mvp.BasePresenter;
import app.logging.Logger2;
import app.tts.engine.SynthesisListener;
import app.tts.engine.TtsListener;
import app.startup.StartupRunner;
import app.config.store.AppConfig;
import app.config.store.LanguageConstants;
import app.event.model.ChangeFragmentEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.OfflineStatusEvent;
import app.event.model.PushEvent;
import app.network.http.HttpConfigManager;
import app.voice.facade.SpeechManager;
import app.refresh.style.RefreshHeaderSetup;
import app.main.model.LookRepository;
import study.contract.AudioRecordContract;
import study.contract.StudyTaskView;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements four listener interfaces, and the same instance is registered with the device SDK,
 * the speech manager and the TTS factory, so recognition, search, synthesis and BLE events all
 * read and write the shared fields below.
 */
public class LookPresenter extends BasePresenter<LookRepository, StudyTaskView> implements AudioRecordContract, OnBleDataStatusListener, SynthesisListener, TtsListener {
    /**
     * Session key from the run info. In onVersion2Init, "menu" selects en-us to zh-cn recognition
     * and any other value selects zh-cn to en-us; onRequest also reads it to build the search flag
     * on non-Version1 devices.
     */
    public String mode;
    public LookFragment fragment;
    public Gson gson = new Gson();
    public LookItemAdapter adapter;
    /**
     * The lookup record in progress. startListening replaces it for every new session; onRequest,
     * onAudioChunk and saveWordFile dereference it without a null check, and only recordError and
     * saveToastFile guard against null.
     */
    public LookInfoModel currentModel;
    /**
     * Backing list of the adapter. Rows are only appended at the end, and the last row is
     * inspected to decide whether a placeholder is replaced or a new row inserted.
     */
    public ArrayList<LookInfoModel> items;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public String sid;
    public String mtResult;
    public String srcText;
    public String ttsParam;
    public boolean translateFlag;
    /**
     * Collects TTS chunks in arrival order until the chunk with a negative index arrives; it is
     * set back to null after each playback so the next utterance starts empty.
     */
    public byte[] audioBuffer;
    /**
     * Playback mode flag: 99 marks playback started by tapping a list item, onSearchResult sets 2,
     * and 1 makes onAudioChunk drop every chunk. It is also written from outside through
     * setStatus.
     */
    public int status;
    public String errorToast;
    public LookSearchBean.ResultBean.DataBean currentDataBean;
    /**
     * Collects pronunciation audio in saveWordFile until the final chunk (start < 0), then is
     * cleared.
     */
    public byte[] wordBuffer = null;
    /**
     * Identifier passed to device text and error calls. It comes from onBleListenIng,
     * onVersion2Init, or a random UUID for typed searches.
     */
    public String session;
    /**
     * True for searches typed into the search view; it is passed to the repository search and
     * reset through setSearching.
     */
    public boolean searching;

    @Override
    public void onRequest(String sid, String mtResult, String srcText, String ttsParam, boolean translateFlag) {
        // Sets the shared ASR status before searching, so the network gates in onASRData and
        // onTranslationIng no longer see SendDataIng.
        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.TTsIng);
        Logger2.logError("查词 ovs >>>> 翻译✅✅✅ sid: %s , mtResult %s, srcText %s, ttsParam %s", sid, mtResult, srcText, ttsParam);
        this.sid = sid;
        this.mtResult = mtResult;
        this.srcText = srcText;
        this.ttsParam = ttsParam;
        this.translateFlag = translateFlag;
        final StudyTaskView view = getView();
        if (view != null) {
            view.dismissDialog();
        }

        // Requires startListening to have created currentModel first; bindSearchView keeps this
        // order by calling startListening before onRequest.
        currentModel.setSid(sid);
        currentModel.setSrc(srcText);

        // On Version1 devices the flag is true when the stored "v1Look" value is anything other
        // than "cn" (default "cn"). On other versions it is true only when mode is "menu", so a
        // null mode would throw here.
        final boolean isCn = SparkSDK.getVersion() == BleDeviceVersion.Version1
                ? !((String) fragment.getValueOrDefault("v1Look", "cn")).equals("cn")
                : mode.equals("menu");


        // The search result goes to a LookSearchResultListener that holds this presenter and the
        // sid, and it continues the flow through the presenter's public methods.
        model.searchWord(fragment, isCn, srcText, searching, new LookSearchResultListener(LookPresenter.this, sid));

    }


    @Override
    public void onASRData(int destFrequency, byte[] dataBase64, boolean isEnd) {
        Logger2.logError("查词 数据交互 >>>> 喂数据 有网么 : %s; 已经开始喂数据了 : %s", fragment.isNetworkAvailable(), AppConfig.getInstance().getRunInfo().getAsrStatus() == AsrEnum.SendDataIng);
        // Drops a chunk only when the network is down and streaming has not yet begun. Once the
        // status is SendDataIng, later chunks still pass even if the network drops, so a stream
        // already in progress is sent to the end.
        if (!fragment.isNetworkAvailable() && AppConfig.getInstance().getRunInfo().getAsrStatus() != AsrEnum.SendDataIng) {
            Logger2.logObject( "查词 数据交互 >>>> 喂数据 无网络");
            return;
        }
        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.SendDataIng);
        Logger2.logError("查词 数据交互 >>>> 喂数据 index %s, data length %s ,  isFinish  %s", destFrequency, dataBase64.length, isEnd);
        // Forwards the chunk to the recognizer; isEnd marks the last chunk of the utterance.
        SpeechManager.getInstance().writeStudyAudio(isEnd, dataBase64, destFrequency);
    }

    @Override
    public boolean onBeforeStart(final String mBleReceiveSession) {
        // When the SDK type is 0, the check depends on the device version and the offline language
        // configuration in checkAudioAvailable instead of the network alone.
        if (SparkSDK.getType() == 0) {
            return checkAudioAvailable(mBleReceiveSession);
        }

        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.None);
        Logger2.logError("查词 数据交互 >>>> onBeforeStart");
        if (!fragment.isNetworkAvailable()) {
            Logger2.logError("查词 无网络 告诉设备不需要发送了");
            // Tells the device to stop sending audio; the listener receives this presenter and the
            // session to finish the prompt.
            SparkSDK.stopComeData(new LookDisconnectPromptListener(LookPresenter.this, mBleReceiveSession));
            return false;
        }

        return true;
    }

    @Override
    public void onBleListenIng(Long time, String uuid) {
        // With no network the listening state is never entered, so no model is created and no
        // recognition starts.
        if (!fragment.isNetworkAvailable()) {
            Logger2.logObject( "查词 数据交互 >>>> 聆听中 无网络");
            return;
        }
        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.ListenerIng);
        this.session = uuid;
        SpeechManager.getInstance().updateOfflineByNetwork(fragment);
        // Reloads mode from the run info because onVersion2Init or another screen may have changed
        // the key since the last session.
        mode = AppConfig.getInstance().getRunInfo().getMsKey();
        Logger2.logError("查词 数据交互 >>>> 聆听中 mBleReceiveSession %s , uuid %s", time, uuid);
        // The device timestamp becomes the record time and the uuid becomes the record uid of the
        // new currentModel.
        startListening(time, uuid);
    }

    @Override
    public void onParsePointPush(BleDeviceVersion bleDeviceVersion, String uuid) {
        Logger2.logError("查词 数据交互 >>>> 点按  version %s, uuid %s ", bleDeviceVersion, uuid);
        if (bleDeviceVersion == BleDeviceVersion.Version1) {
            return;
        }
        // Guards the two-character suffix split below; null or one-character ids are ignored.
        if (uuid == null || uuid.length() < 2) {
            return;
        }
        // The last two characters select the action: for "abc01" the cached lookup "abc" is
        // replayed, and for "abc00" a PushEvent of type 0 is posted.
        String endStr = uuid.substring(uuid.length() - 2);
        if (bleDeviceVersion == BleDeviceVersion.Version2 && endStr.equals("01")) {
            // Looks up the stored record by the id without its suffix; if there is no record or no
            // saved word audio file, nothing is sent.
            LookInfoModel lookInfoModel = model.findLookInfo(uuid.substring(0, uuid.length() - 2), fragment);
            Logger2.logError("查词 查询到的model %s", lookInfoModel == null ? " is null" : lookInfoModel.toString());
            if (lookInfoModel == null) {
                return;
            }

            String wordPath = lookInfoModel.getWordPath();
            if (!new File(wordPath).exists()) {
                return;
            }
            if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                // Device text is each semantics key followed by its value and a newline, for
                // example key "n." and value "apple" give "n.apple\n". If parsing the stored JSON
                // fails, the word is sent with an empty body.
                try {
                    LookSearchBean lookSearchBean = gson.fromJson(lookInfoModel.getSearchBean(), LookSearchBean.class);
                    List<LookSearchBean.ResultBean.DataBean.SemanticsBean> semantics = lookSearchBean.getResult().getData().get(0).getSemantics();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < semantics.size(); i++) {
                        stringBuilder.append(semantics.get(i).getKey());
                        stringBuilder.append(semantics.get(i).getValue());
                        stringBuilder.append("\n");
                    }
                    SparkSDK.sendTextToDevice(lookInfoModel.getUid(), DevUseType.LOOK, "en", "us", lookInfoModel.getSrc(), stringBuilder.toString());
                }catch (Throwable throwable){
                    SparkSDK.sendTextToDevice(lookInfoModel.getUid(), DevUseType.LOOK, "en", "us", lookInfoModel.getSrc(), "");
                }
            }

            // Plays the cached pronunciation file after the text has been sent.
            SparkSDK.playG722ToDev(wordPath);
        } else if (bleDeviceVersion == BleDeviceVersion.Version2 && endStr.equals("00")) {
            // Posts type 0; onPushEvent only reacts to type 1, so this event does not loop back
            // into this method.
            PushEvent pushEvent = PushEvent.builder()
                    .type(0)
                    .uuid(uuid)
                    .build();
            EventBus.getDefault().post(pushEvent);
        }
    }

    @Override
    public void onTranslationIng() {
        Logger2.logError("查词 数据交互 >>>> 翻译中 有网么 : %s; 已经开始喂数据了 : %s", fragment.isNetworkAvailable(), AppConfig.getInstance().getRunInfo().getAsrStatus() == AsrEnum.SendDataIng);
        // Same gate as onASRData: without network the placeholder row is added only if audio is
        // already being streamed.
        if (!fragment.isNetworkAvailable() && AppConfig.getInstance().getRunInfo().getAsrStatus() != AsrEnum.SendDataIng) {
            Logger2.logObject( "查词 数据交互 >>>> 翻译中 网络");
            return;
        }

        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.AsrIng);
        Logger2.logError("查词 数据交互 >>>> 翻译中 ");
        // Shows a translating placeholder row while recognition and search run.
        addTranslatingItem();
    }

    @Override
    public boolean onVersion2Init(String session, String mTextFrom, String mTextTo, int mLanguageId, String key) {
        Logger2.logError("查词 数据交互 >>>> v2 thread name %s, session %s , form %s ,to %s, type %s, msKey %s,", Thread.currentThread().getName(), session, mTextFrom, mTextTo, mLanguageId, key);
        this.session = session;
        this.mode = key;
        AppConfig.getInstance().getRunInfo().setMsKey(key);


        // Sets the recognition direction from the key alone, before the language-id branch below.
        if (key.equals("menu")) {
            Logger2.logError("设置ovs 参数 from %s to %s", "en-us", "zh-cn");
            SpeechManager.getInstance().configureLanguages("en-us", "zh-cn", false, AppConfig.getInstance().getRunInfo().getOvsConfig());
        } else {
            Logger2.logError("设置ovs 参数 from %s to %s", "zh-cn", "en-us");
            SpeechManager.getInstance().configureLanguages("zh-cn", "en-us", false, AppConfig.getInstance().getRunInfo().getOvsConfig());
        }


        // Language id 0 is a lookup request: it stores the languages, session and key, switches
        // fragments and posts the offline status, then applies the offline checks. Any other id
        // goes through onBeforeStart.
        if (mLanguageId == 0) {
            AppConfig.getInstance().getRunInfo().setFromLanguage(mTextFrom);
            AppConfig.getInstance().getRunInfo().setToLanguage(mTextTo);
            AppConfig.getInstance().getRunInfo().setSession(session);
            AppConfig.getInstance().getRunInfo().setMsKey(key);
            Logger2.logError("查词模式下 获取到了翻译的数据");
            EventBus.getDefault().post(ChangeFragmentEvent.builder()
                    .fromLanguage(mTextFrom)
                    .toLanguage(mTextTo)
                    .newId(0)
                    .oldId(1)
                    .type(mLanguageId)
                    .session(session)
                    .key(key)
                    .build());

            EventBus.getDefault().post(OfflineStatusEvent.builder()
                    .from(mTextFrom)
                    .to(mTextTo)
                    .type(mLanguageId)
                    .build());
            return checkAudioAvailable(session);
        }


        return onBeforeStart(session);
    }

    public String getMode() {
        return mode;
    }

    public void addCurrentItem() {
        // On an empty list the whole adapter is refreshed; otherwise only the last position is
        // notified.
        if (items.size() == 0) {
            items.add(currentModel);
            adapter.notifyDataSetChanged();
        } else {
            // A trailing row whose getItemType() is 2 is swapped for the result. With 3 rows and
            // the last of type 2, the list stays at 3 and position 2 is notified as changed;
            // otherwise it grows to 4 and position 3 is notified as inserted.
            boolean replaced = items.get(items.size() - 1).getItemType() == 2;
            if (replaced) {
                items.remove(items.size() - 1);
            }
            items.add(currentModel);
            if (replaced) {
                adapter.notifyItemChanged(items.size() - 1);
            } else {
                adapter.notifyItemInserted(items.size() - 1);
            }
            // Keeps the newest row visible after each change.
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    public void bindSearchView(SearchView searchView) {
        // Typed text follows the same path as a device session but skips audio: a new random
        // session, the result row flow, and a direct onRequest with the text as the source.
        searchView.setup(fragment, text -> {
            Logger2.logError("查词 输入 text %s", text);


            searching = true;
            session = UUID.randomUUID().toString();
            // Falls back to "home" so onRequest never compares a null mode.
            mode = AppConfig.getInstance().getRunInfo().getMsKey() == null? "home" : AppConfig.getInstance().getRunInfo().getMsKey();

            // startListening must come first because it creates currentModel, which onRequest
            // writes to.
            startListening(System.currentTimeMillis(), session);
            addTranslatingItem();
            onRequest(session, null, text, null, false);
        });
    }

    public void addTranslatingItem() {
        final StudyTaskView view = getView();
        // getView() must be non-null here; unlike the other view calls in this class, this one is
        // not null-checked.
        view.dismissDialog();
        if (items.size() == 0) {
            items.add(model.createTranslatingItem(fragment));
            adapter.notifyDataSetChanged();
        } else {
            // Here a trailing row of type 3 is replaced by the new placeholder, so repeated
            // placeholders or errors do not stack. The notify logic matches addCurrentItem.
            boolean replaced = items.get(items.size() - 1).getItemType() == 3;
            if (replaced) {
                items.remove(items.size() - 1);
            }
            items.add(model.createTranslatingItem(fragment));
            if (replaced) {
                adapter.notifyItemChanged(items.size() - 1);
            } else {
                adapter.notifyItemInserted(items.size() - 1);
            }
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    @Override
    public void onAudio(byte[] bytes) {
        Logger2.logError("查词 ovs tts >>>> 翻译✅✅✅");
    }

    @Override
    public void onAudioChunk(byte[] bytes, int index, TtsType type) {
        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.None);
        Logger2.logError("查词 tts >>>> ✅✅✅ type %s , index %s , length %s, ttsStatus %s", type.getInfo(), index, bytes.length, status);
        // While status is 1, incoming chunks are discarded and never buffered.
        if (status == 1) {
            return;
        }
        if (audioBuffer == null) {
            audioBuffer = new byte[]{};
        }
        // Appends each chunk; a negative index marks the last chunk, and only then is the buffer
        // played.
        audioBuffer = model.concatBytes(audioBuffer, bytes);
        if (index < 0) {
            // Tap-triggered playback: it sends the tapped entry's word and meanings, plays the
            // buffer, and does not add a row or save the model.
            if (status == 99) {
                Logger2.logObject( "查词 tts? >>>>  是点击item 触发的");

                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<LookSearchBean.ResultBean.DataBean.SemanticsBean> semantics = currentDataBean.getSemantics();
                    for (int i = 0; i < semantics.size(); i++) {
                        stringBuilder.append(semantics.get(i).getKey());
                        stringBuilder.append(semantics.get(i).getValue());
                        stringBuilder.append("\n");
                    }
                    SparkSDK.sendTextToDevice(session, DevUseType.LOOK, "en", "zh", currentDataBean.getWord(), stringBuilder.toString());
                    SparkSDK.playG722ToDev(audioBuffer, -1);
                    audioBuffer = null;
                } catch (Throwable throwable) {
                    fragment.showToast(fragment.getStringById(R.string.play_error_try_again));
                    currentDataBean = null;
                    audioBuffer = null;
                }
                return;
            }
            // Normal lookup end: the result row is added before the device playback.
            addCurrentItem();
            if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                // Item type 4 is set by onSearchResult for searches answered with a toast, so the
                // device gets the toast text as an error message instead of the word.
                if (currentModel.getItem_type() == 4) { //如果错误类型是toast的时候
                    SparkSDK.sendTranslateError(session, currentModel.getErrorToast(), DevUseType.LOOK);
                } else {
                    try {
                        // Uses only the first data entry of the stored search JSON. If the JSON is
                        // missing or the list is empty, the source text is sent with an empty
                        // body.
                        LookSearchBean lookSearchBean = gson.fromJson(currentModel.getSearchBean(), LookSearchBean.class);
                        List<LookSearchBean.ResultBean.DataBean.SemanticsBean> semantics = lookSearchBean.getResult().getData().get(0).getSemantics();
                        String word = lookSearchBean.getResult().getData().get(0).getWord();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < semantics.size(); i++) {
                            stringBuilder.append(semantics.get(i).getKey());
                            stringBuilder.append(semantics.get(i).getValue());
                            stringBuilder.append("\n");
                        }
                        SparkSDK.sendTextToDevice(session, DevUseType.LOOK, "en", "zh", word, stringBuilder.toString());
                    }catch (Throwable throwable){
                        Logger2.logError("获取查词文本失败");
                        SparkSDK.sendTextToDevice(session, DevUseType.LOOK, "en", "zh", currentModel.getSrc(), "");
                    }
                }
            }

            SparkSDK.playG722ToDev(audioBuffer, -1);
            audioBuffer = null;
            // The record is saved only after playback has been started.
            currentModel.save();
        }
    }

    public void onConnectStatusChange(ConnectStatusType connectStatusType) {
        Logger2.logError("LookPresenter 当前 设备连接状态变化 %s,  isConnect %s", connectStatusType, SparkSDK.isConnect());
        // Disconnected: shows completed, resets state and sets recording to true. Connected with
        // network starts recording; connected without network shows a network error and sets
        // recording to false. Each view call is null-checked separately.
        if (!SparkSDK.isConnect()) {
            if (getView() != null) {
                getView().showCompleted();
            }

            if (getView() != null) {
                getView().resetState();
            }

            if (getView() != null) {
                getView().setRecording(true);
            }

        } else {
            if (fragment.isNetworkAvailable()) {
                if (getView() != null) {
                    getView().startRecording();
                }

            } else {
                if (getView() != null) {
                    getView().showCompleted();
                }

                if (getView() != null) {
                    getView().showNetworkError();
                }

                if (getView() != null) {
                    getView().setRecording(false);
                }

            }
        }
    }

    public void clearList() {
        // Safe to call before initRecycler, because both the list and the adapter are
        // null-checked.
        if (items != null) {
            items.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onProgress(Long alreadyRecordTime, Long allRecordTime, Long surplusTime, int perBit) {

    }

    @Override
    public void onAudioReady(byte[] audio, int start, TtsType type) {
        // Skips local playback, since the audio came from a stored file and is already on disk.
        if(TTSFactory.getInstance().getSupportType() == TTSFactory.SupportType.Local){
            Logger2.logError("查词 当前是本地音频");
            return;
        }
        // Hands the audio and its start index to TtsSaveSubscriber on the IO scheduler, so the
        // file writing done through the save methods stays off the calling thread.
        Observable.just(audio).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new TtsSaveSubscriber(LookPresenter.this, start));
    }

    @Override
    public void onError(int code, String sid) {
        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.None);
        Logger2.logError("查词 ovs >>>> 翻译❌❌❌ sid: %s , code %s", sid, code);
        if (getView() != null) {
            getView().dismissDialog();
        }
        recordError(sid, code);
        // Maps the recognition error code to a TTSEnum entry, which supplies both the device text
        // and the raw sound resource played.
        TTSEnum ttsEnum = TTSEnum.getTTSEnum(code);
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            SparkSDK.sendTranslateError(session, ttsEnum.getDevInfo(), DevUseType.LOOK);
        }
        // The prompt is read from the app's raw resources and streamed to the device.
        SparkSDK.playG722ToDev(fragment.getResources().openRawResource(ttsEnum.getTtsId()));
    }

    @Override
    public void onError2(TtsType type, Throwable mThrowable) {
        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.None);
        Logger2.logError("查词 tts >>>> ❌❌❌ type %s , info %s", type.getInfo(), mThrowable.getMessage());
        // A failed tap playback only shows a toast and clears the tapped entry; it does not record
        // an error row.
        if (status == 99) {
            Logger2.logObject( "查词 tts? >>>>  是点击item 触发的");
            fragment.showToast(fragment.getStringById(R.string.play_error_try_again));
            currentDataBean = null;
            return;
        }
        // Any other TTS failure marks the current record as failed, using its own sid.
        playErrorTts(currentModel.getSid());
    }

    @Override
    public void onSaveG722Data(int i, byte[] bytes, boolean b, long l) {

    }

    @Override
    public void onSendDataIng() {

    }

    @Override
    public void onSendDataFinish() {

    }

    @Override
    public void onSetCompleteTime(RecordTime recordTime) {

    }


    @Override
    public void onEnd() {
        Logger2.logError("查词 ovs tts >>>> 翻译❌❌❌ 走之前的逻辑");
    }

    @Override
    public void release() {

    }

    public void playErrorTts(String uuid) {
        // Always uses error code 2, both for the stored record and for the prompt chosen from
        // TTSEnum.
        recordError(uuid, 2);
        TTSEnum ttsEnum = TTSEnum.getTTSEnum(2);
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            SparkSDK.sendTranslateError(session, ttsEnum.getDevInfo(), DevUseType.LOOK);
        }
        SparkSDK.playG722ToDev(fragment.getResources().openRawResource(ttsEnum.getTtsId()));
    }

    public void recordError(String uuid, int errorCode) {
        // Before any session has created a model there is nothing to mark, so the call does
        // nothing at all.
        if (currentModel == null) {
            return;
        }

        currentModel.setSid(uuid);
        currentModel.setErrorCode(errorCode);
        // Type 3 marks an error row; addCurrentItem then replaces a trailing type-2 row or appends
        // this one.
        currentModel.setItem_type(3);
        currentModel.save();
        addCurrentItem();
    }


    public void onSearchResult(LookSearchBean lookSearchBean) {
        // Marks the search as answered with a toast instead of word data; the row gets item type
        // 4.
        status = 2;
        String toast = null;
        currentModel.setItem_type(4);
        toast = lookSearchBean.getToast();
        // A null or empty toast falls back to the localized no-result string.
        if (toast == null || toast.isEmpty()) {
            toast = fragment.getStringById(R.string.no_search);
        }

        errorToast = toast;
        currentModel.setErrorToast(toast);
        currentModel.save();
        String path = model.getToastPath(toast);
        Logger2.logError("查词 本地是否有音频 %s", path);
        // If the repository has a stored audio file for this toast text, it is played locally and
        // its path is saved on the record. Otherwise the text is synthesized online with
        // parameters from buildTtsParams.
        if (path != null) {
            currentModel.setErrorPath(path);
            currentModel.save();
            TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.Local);
            TTSFactory.getInstance().startSyvaVel(path);
            TTSFactory.getInstance().speakText(fragment.getContext(), toast);
        } else {
            TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.OVS);
            TTsParamsBean ttsParamsBean = model.buildTtsParams(gson, fragment);
            TTSFactory.getInstance().startTts(ttsParamsBean);
            TTSFactory.getInstance().speakText(fragment.getContext(), toast);
        }
    }

    public void downloadAudio(String uuid, LookSearchBean lookSearchBean) {
        try {
            // Takes the first result entry; a null result or an empty data list throws and ends in
            // the catch, which plays the generic error prompt.
            LookSearchBean.ResultBean.DataBean dataBean = lookSearchBean.getResult().getData().get(0);
            currentModel.save();

            String audio = dataBean.getAudio();
            Logger2.logError("查词 准备去下载音频 %s", audio);
            // The download listener gets this presenter, the entry, the uuid and the full result
            // for the later save and playback.
            model.downloadVoice(audio, dataBean.getWord(), new LookSearchDownloadListener(LookPresenter.this, dataBean, uuid, lookSearchBean));
        } catch (Throwable throwable) {
            Logger2.logError("查词 获取准备下载的音频地址时候发生异常 %s", throwable.getMessage());
            playErrorTts(uuid);
        }
    }

    public void saveToastFile(final int start, byte[] bytes, final String uid, final Long time) {
        try {
            // The file is <account>/data/look/toast/<uid>.g722, where the account comes from
            // AppConfig.
            String dirPath = AppConfig.getInstance().getAccount() +
                    File.separator + "data/look/toast";

            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            String fileName = String.format(Locale.CHINA, "%s.%s", uid, "g722");

            File saveFile = new File(dirPath, "/" + fileName);

            // Opens the file in append mode, so repeated calls for the same uid extend the file.
            DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(saveFile, true));
            try {
                outputStream.write(bytes);
            } finally {
                outputStream.close();
            }

            // The path is saved on the record only when a current model exists; any exception is
            // only logged.
            if(currentModel != null){
                currentModel.setErrorPath(dirPath + "/" + fileName);
                currentModel.save();
            }

        } catch (Throwable throwable) {
            Logger2.logError("查词 保存 %s 文件发生异常 %s", uid, throwable.getMessage());
        }
    }

    public void saveWordFile(final int start, byte[] bytes, final Long uid) {
        try {
            // Chunks collect in wordBuffer until a negative start marks the last one.
            if (wordBuffer == null) {
                wordBuffer = new byte[]{};
            }
            wordBuffer = model.concatBytes(wordBuffer, bytes);
            if (start < 0) { //合并结束
                // On the last chunk, the previously downloaded file at the record's download path
                // is read and the buffered synthesized audio is appended after it.
                byte[] local = model.readFileBytes(currentModel.getDownloadPath());
                bytes = model.concatBytes(local, wordBuffer);
                wordBuffer = null;
                String dirPath = AppConfig.getInstance().getAccount() +
                        File.separator + "data/look/word";

                // Files are grouped per day: <account>/data/look/word/<day>/<uid>.g722, with the
                // day folder from formatDate(uid).
                String day = model.formatDate(uid);

                File dirFile = new File(dirPath + File.separator + day);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                String fileName = String.format(Locale.CHINA, "%s/%s.%s",day, uid, "g722");

                File saveFile = new File(dirPath, "/" + fileName);

                DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(saveFile, true));
                try {
                    outputStream.write(bytes);
                } finally {
                    outputStream.close();
                }


                currentModel.setWordPath(dirPath + "/" + fileName);
                currentModel.save();
                // The row update and device playback run through StartupRunner.main; the file has
                // already been written and saved by this point.
                StartupRunner.main(() -> {
                    Logger2.logError("查词 tts 当前是需要合并的tts  path %s", currentModel.getWordPath());
                    addCurrentItem();
                    if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                        try {
                            LookSearchBean lookSearchBean = gson.fromJson(currentModel.getSearchBean(), LookSearchBean.class);
                            List<LookSearchBean.ResultBean.DataBean.SemanticsBean> semantics = lookSearchBean.getResult().getData().get(0).getSemantics();
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < semantics.size(); i++) {
                                stringBuilder.append(semantics.get(i).getKey());
                                stringBuilder.append(semantics.get(i).getValue());
                                stringBuilder.append("\n");
                            }
                            SparkSDK.sendTextToDevice(session, DevUseType.LOOK, "en", "zh", lookSearchBean.getResult().getData().get(0).getWord(), stringBuilder.toString());
                        }catch (Throwable throwable){
                            SparkSDK.sendTextToDevice(session, DevUseType.LOOK, "en", "zh", currentModel.getSrc(), "");
                        }
                    }
                    SparkSDK.playG722ToDev(currentModel.getWordPath());
                });

            }
        } catch (Throwable throwable) {
            Logger2.logError("查词 保存 %s 文件发生异常 %s", "查词拼接", throwable.getMessage());
            // Any failure in merging or writing, including a missing download file, plays the
            // generic error prompt for the current record.
            playErrorTts(currentModel.getSid());
        }
    }

    public void initRecycler(LookFragment fragment, RecyclerEmptyView recyclerEmptyView) {
        // Sets the fragment and the list that every callback later reads, so this must run before
        // the BLE listener is registered.
        this.fragment = fragment;
        this.recyclerView = recyclerEmptyView;
        items = new ArrayList();
        getView().hideLoading();

        layoutManager = new LinearLayoutManager(fragment.getContext(), RecyclerView.VERTICAL, false);
        recyclerEmptyView.setLayoutManager(layoutManager);
        // An item tap sets status to 99 so the TTS callbacks treat the audio as tap playback. The
        // spoken text is the word followed by each meaning value, with "..." between them.
        adapter = new LookItemAdapter(items, gson, fragment, dataBean -> {
            // 99: playback triggered by tapping an item
            status = 99;
            try {
                currentDataBean = dataBean;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(currentDataBean.getWord());
                stringBuilder.append("...");
                List<LookSearchBean.ResultBean.DataBean.SemanticsBean> semantics = currentDataBean.getSemantics();
                for (int i = 0; i < semantics.size(); i++) {
                    stringBuilder.append(semantics.get(i).getValue());
                    stringBuilder.append("...");

                }
                // Replaces each ASCII or full-width character in this class with "...", then trims
                // the result before synthesis.
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher m = p.matcher(stringBuilder);
                String result = m.replaceAll("...").trim();
                Logger2.logError("查词 item click 准备合成tts %s", result);
                TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.OVS);
                TTsParamsBean ttsParamsBean = model.buildTtsParams(gson, fragment);
                TTSFactory.getInstance().startTts(ttsParamsBean);
                TTSFactory.getInstance().speakText(fragment.getContext(), result);
            } catch (Throwable e) {
                Logger2.logError("查词 item click 准备合成tts  error %s", e.getMessage());
            }
        });
        // Picks the empty-state view from the stored device version, which defaults to Version2's
        // code.
        if (fragment.getValueOrDefault("devVersion", BleDeviceVersion.Version2.code) == BleDeviceVersion.Version1.code) {
            recyclerEmptyView.setEmptyView(fragment.getVersion1EmptyView());
        } else {
            recyclerEmptyView.setEmptyView(fragment.getVersion2EmptyView());
        }
        recyclerEmptyView.setAdapter(adapter);

    }

    public void startListening(Long mBleReceiveSession, String uuid) {
        // Version1 sets the recognition direction from "v1Look" ("cn" gives zh-cn to en-us),
        // cancels every pending HTTP call and releases TTS before the new session.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
            if (((String) fragment.getValueOrDefault("v1Look", "cn")).equals("cn")) {
                Logger2.logError("设置ovs 参数 from %s to %s", "zh-cn", "en-us");
                SpeechManager.getInstance().configureLanguages("zh-cn", "en-us", false, AppConfig.getInstance().getRunInfo().getOvsConfig());
            } else {
                Logger2.logError("设置ovs 参数 from %s to %s", "en-us", "zh-cn");
                SpeechManager.getInstance().configureLanguages("en-us", "zh-cn", false, AppConfig.getInstance().getRunInfo().getOvsConfig());
            }
            Logger2.logObject( "取消所有的下载 防止正在下载 音频");
            HttpConfigManager.getInstance().getClient().cancelAll();
            TTSFactory.getInstance().release();
        }


        getView().showHint();
        TTSFactory.getInstance().release();

        // Every session gets a fresh record of type 1, with the device time, uuid and stored user
        // id.
        currentModel = new LookInfoModel();
        currentModel.setUid(uuid);
        currentModel.setItem_type(1);
        currentModel.setTime(mBleReceiveSession);
        currentModel.setUser((String) fragment.getValue("User_Id"));
        // Recognition starts, then this presenter is registered as both the ASR and the TTS
        // listener, so results of this session reach onRequest and onAudioChunk.
        SpeechManager.getInstance().createAsrEngine();
        SpeechManager.getInstance().startRecognition();
        SpeechManager.getInstance().setOnAsrOvsListener(LookPresenter.this);
        TTSFactory.getInstance().setTTSListener(LookPresenter.this);


        if (items.size() == 0) {
            return;
        }
        int itemType = items.get(items.size() - 1).getItemType();
        Logger2.logInfo("查词 数据交互 >>>> 聆听中状态 当前界面最后一条数据状态 %s", itemType);
        // A leftover trailing row of type 2 from the previous session is removed; other row types
        // stay.
        if (itemType == 2) {
            adapter.notifyItemRemoved(items.size() - 1);
            items.remove(items.size() - 1);
        }
    }

    public void onPushEvent(PushEvent event) {
        // Only type 1 events are handled, and they are treated as a Version2 point push.
        if (event.getType() == 1) {
            onParsePointPush(BleDeviceVersion.Version2, event.getUuid());
        }
    }

    public void onBleStatusChange(BlueStatus bluetoothStatusChangeEnum) {
        boolean isConnect = SparkSDK.isConnect();
        Logger2.logError("查词 TranslatorPresenter bleStatusChange ble is connect %s", isConnect);
        // Same three states as onConnectStatusChange, but the view is not null-checked here.
        if (isConnect) {
            if (fragment.isNetworkAvailable()) {
                getView().startRecording();
            } else {
                getView().showCompleted();
                getView().showNetworkError();
                getView().setRecording(false);
            }
        } else {
            getView().setRecording(true);
            getView().showCompleted();
            getView().resetState();
        }
    }

    public void onDeviceStatus(NetWorkStatusEvent event) {
        boolean isConnect = SparkSDK.isConnect();
        // Applies the same disconnected, offline and online states; the event argument itself is
        // not read.
        if (!isConnect) {
            getView().showCompleted();
            getView().resetState();
            getView().setRecording(true);

        } else {
            if (fragment.isNetworkAvailable()) {
                getView().startRecording();
            } else {
                getView().showCompleted();
                getView().showNetworkError();
                getView().setRecording(false);
            }
        }
    }

    public void initLanguageSwitch(TextView look_radio_word, ImageView look_language_image) {
        // Version1 devices get a label from "v1Look" and a click handler on the word view; other
        // devices get the generic search label and the retry view.
        if (fragment.getValueOrDefault("devVersion", BleDeviceVersion.Version2.code) == BleDeviceVersion.Version1.code) {
            if (((String) fragment.getValueOrDefault("v1Look", "cn")).equals("cn")) {
                if (getView() != null) {
                    getView().showWord(fragment.getStringById(R.string.look_by_cn));
                }
            } else {
                if (getView() != null) {
                    getView().showWord(fragment.getStringById(R.string.look_by_en));
                }
            }

            if (getView() != null) {
                getView().showScore(R.mipmap.look_language_up);
            }
            if (getView() != null) {
                getView().hideProgress();
            }


            look_radio_word.setOnClickListener(v -> {
                if (getView() != null) {
                    // Passes the current "v1Look" value (default "cn") to the view on each click.
                    getView().showErrorMessage((String) fragment.getValueOrDefault("v1Look", "cn"));
                }
                if (getView() != null) {
                    getView().showScore(R.mipmap.look_language_down);
                }
            });
        } else {
            if (getView() != null) {
                getView().showWord(fragment.getStringById(R.string.main_radio_search));
            }

            if (getView() != null) {
                getView().showRetry();
            }
        }
    }

    public void refreshLanguageView() {
        // "cn" (also the default) leads to stopRecording, any other stored value to
        // showPlayButton.
        if (((String) fragment.getValueOrDefault("v1Look", "cn")).equals("cn")) {
            if (getView() != null) {
                getView().stopRecording();
            }
        } else {
            if (getView() != null) {
                getView().showPlayButton();
            }

        }
    }

    public void initRefresh(LookFragment fragment, SmartRefreshLayout smartRefreshLayout) {
        this.fragment = fragment;
        // Both pull-to-refresh and load-more are turned off; only the header style is applied.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);

        RefreshHeaderSetup.applyRefreshStyle(fragment, smartRefreshLayout);
    }

    public void updateLanguageLabel(String v1Look, String fragmentValue) {

        // Shows the given label and resets the arrow icon to its up state.
        if (getView() != null) {
            getView().showWord(fragmentValue);
        }

        if (getView() != null) {
            getView().showScore(R.mipmap.look_language_up);
        }
    }

    public void bindTranslateClick(ConstraintLayout root) {
        root.setOnClickListener(v -> {
            Logger2.logDebug( "查词 点击翻译红色的title");
            String devMacAddress = (String) fragment.getValue("devMacAddress");
            // A missing or empty stored MAC address hides the completed state; otherwise the empty
            // state is shown.
            if (devMacAddress == null || devMacAddress.isEmpty()) {
                getView().hideCompleted();
            } else {
                getView().showEmptyState();
            }
        });
    }

    public void checkDeviceAndNetwork() {

        // Applies the disconnected, offline and online view states once, for example when the
        // screen is first shown.
        boolean deviceConnect = SparkSDK.isConnect();
        Logger2.logError("查词 当前是否有设备进行连接 %s", deviceConnect);
        if (!deviceConnect) {
            getView().resetState();
            getView().showCompleted();
            getView().setRecording(true);
        } else {
            boolean networkAvailable = fragment.isNetworkAvailable();
            Logger2.logError("查词 当前网络是否可用 %s", networkAvailable);
            if (!networkAvailable) {
                getView().showNetworkError();
                getView().showCompleted();
                getView().setRecording(false);
            } else {
                getView().setRecording(false);
                getView().startRecording();
            }
        }
    }

    public void registerBleListener() {
        Logger2.logError( "look register ble data listener");
        // Registers this presenter as the SDK's BLE data listener, the source of the
        // OnBleDataStatusListener callbacks above.
        SparkSDK.registerBleDataListener(LookPresenter.this);
    }

    public final boolean checkAudioAvailable(final String mBleReceiveSession) {


        // Each check resets the ASR status first, then reads the stored language pair (defaults
        // zh-cn and en-us) used for the offline lookup.
        AppConfig.getInstance().getRunInfo().setAsrStatus(AsrEnum.None);
        String mTextFrom = (String) fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
        String mTextTo = (String) fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);

        // Checks run in order, and the first match stops device data with its own prompt listener
        // and returns false. Version1 without network stops at once.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1 && !fragment.isNetworkAvailable()) {
            Logger2.logObject( "查词 checkAudioStop 数据交互 >>>> onBeforeStart 无网络  一代连接");
            SparkSDK.stopComeData(new LookDisconnectAudioOnlyListener(LookPresenter.this, mBleReceiveSession));
            return false;
        }
        // Version2 without network and a pair that has no offline configuration stops with the
        // full disconnect prompt.
        if (!SpeechManager.getInstance().isOfflineAvailable(mTextFrom, mTextTo) && !fragment.isNetworkAvailable() && SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            Logger2.logObject( "查词 checkAudioStop 数据交互 >>>> onBeforeStart 无网络 && 二代连接  && 不在配置中");
            SparkSDK.stopComeData(new LookDisconnectFullListener(LookPresenter.this, mBleReceiveSession));
            return false;
        }
        if (SpeechManager.getInstance().isOfflineAvailable(mTextFrom, mTextTo) && !fragment.isNetworkAvailable() && SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            Logger2.logObject( "查词 checkAudioStop 数据交互 >>>> onBeforeStart 无网络 && 二代连接  && 在配置中");
            String offlineLanguage = SpeechManager.getInstance().resolveOfflineVoice(mTextFrom, mTextTo);
            Logger2.logInfo("查词 checkAudioStop 更具from  %s  to  %s 得到的 language %s", mTextFrom, mTextTo, offlineLanguage);
            // For an offline-capable pair, resolveOfflineVoice gives a language name, and two
            // stored flags must be true: "offline_action_download_<name>" (downloaded) and then
            // "offline_action_<name>" (installed). Each failure has its own prompt.
            if (!fragment.getValueOrDefault("offline_action_download_" + offlineLanguage, false)) {
                Logger2.logInfo("查词  checkAudioStop 数据交互 >>>> onBeforeStart language %s 没有下载成功", offlineLanguage);
                SparkSDK.stopComeData(new LookInstallConfigPromptListener(LookPresenter.this, mBleReceiveSession));
                return false;
            }
            if (!fragment.getValueOrDefault("offline_action_" + offlineLanguage, false)) {
                Logger2.logInfo("查词 checkAudioStop 数据交互 >>>> onBeforeStart language %s 没有安装成功", offlineLanguage);
                SparkSDK.stopComeData(new LookOfflineMissingPromptListener(LookPresenter.this, mBleReceiveSession));
                return false;
            }
        }

        // With network available, or with the offline package downloaded and installed, the
        // session may start.
        return true;
    }

    /**
     * Static accessors read and write presenter fields through a passed instance, for code that
     * holds a reference to this presenter.
     */
    public static LookFragment getFragment(LookPresenter presenter) {
        return presenter.fragment;
    }

    public static LookInfoModel getCurrentModel(LookPresenter presenter) {
        return presenter.currentModel;
    }

    public static Gson getGson(LookPresenter presenter) {
        return presenter.gson;
    }

    public static String getSession(LookPresenter presenter) {
        return presenter.session;
    }

    public static int getStatus(LookPresenter presenter) {
        return presenter.status;
    }

    public static void setStatus(LookPresenter presenter, int status) {
        presenter.status = status;
    }

    public static String getErrorToast(LookPresenter presenter) {
        return presenter.errorToast;
    }

    public static void setSearching(LookPresenter presenter, boolean searching) {
        presenter.searching = searching;
    }

    /**
     * Returns the repository held in the model field inherited from BasePresenter.
     */
    public static LookRepository getModel(LookPresenter presenter) {
        return presenter.model;
    }
}
