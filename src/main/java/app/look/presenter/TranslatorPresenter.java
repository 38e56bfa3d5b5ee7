/*
 * Runs the translator screen. It takes recording-session callbacks from the Bluetooth device SDK
 * and feeds audio to the speech facade for recognition and translation. It then turns the results
 * into list rows, saved records, synthesized speech and audio played back on the device. A session
 * starts in onBleListenIng, which builds currentRecord through startListening. onTranslationIng
 * adds a waiting row. onRequest caches the result and handles it at once when offline; online, it
 * waits for onAudio or onEnd, and both of those call handleTranslationResult. Synthesized speech
 * reaches onAudioChunk, which fills audioBuffer until a chunk flagged below zero and then plays
 * the whole buffer on the device. Connection, network and offline-pack checks decide the view
 * state and whether the device may stream audio, with the language pair kept in fragment-held
 * values under fromLanguage and toLanguage.
 */
package app.look.presenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.dordeza.model_base.bean.MTResultBean;
import com.dordeza.model_base.bean.TTsParamsBean;
import com.dordeza.model_base.db.TranslatorDBModel;
import com.dordeza.model_base.dto.LanguageDto;
import com.dordeza.model_base.enums.AsrEnum;
import com.dordeza.model_base.enums.TTSEnum;
import com.dordeza.model_base.tts.TTSFactory;
import com.dordeza.model_main.R;
import com.dordeza.model_main.adapter.translator.MultipleItemQuickAdapter;
import com.dordeza.model_main.fragment.TranslatorFragment;
import com.dordeza.model_main.view.TranslatorTitleView;

import app.mvp.BasePresenter;
import app.tts.engine.SynthesisListener;
import app.tts.engine.TtsListener;
import app.config.store.AppConfig;
import app.config.store.LanguageConstants;
import app.config.model.LanguageInfo;
import app.event.model.ChangeFragmentEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.OVSEvent;
import app.event.model.PushEvent;
import app.language2.LanguageConfigManager;
import app.voice.facade.SpeechManager;
import app.logging.Logger2;
import app.refresh.style.RefreshHeaderSetup;
import app.main.model.TranslatorModel;
import sdk.auth.AuthManager;
import study.contract.SpeakContract;
import study.contract.TranslatorHistoryView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * One instance takes device data callbacks, recognition and translation callbacks, and
 * speech-synthesis callbacks. All of them read and write the same session state: currentRecord,
 * translationList, audioBuffer and the cached result fields. A callback from one source therefore
 * acts on the record another source filled in.
 */
public class TranslatorPresenter extends BasePresenter<TranslatorModel, TranslatorHistoryView> implements SpeakContract, SynthesisListener, OnBleDataStatusListener, TtsListener {

    /**
     * Created in initRecyclerView and attached to the RecyclerView passed there, as a vertical
     * layout that is not reversed.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Record of the session in progress. startListening creates it. handleTranslationResult, the
     * audio save methods and recordTranslateError fill it in, and each saves it after changing it.
     * It stays null until the first listening session; saveAudioAsync and recordTranslateError
     * return early in that case.
     */
    public TranslatorDBModel currentRecord;
    public RecyclerView recyclerView;
    /**
     * Backing list of the adapter. Each change to it here is followed by an adapter notify call,
     * so the RecyclerView stays in step. initRecyclerView creates it, so the row methods need that
     * method to have run first.
     */
    public ArrayList<TranslatorDBModel> translationList;
    /**
     * Set by setupLanguage and updateTitles, not by the constructor. Most methods use it for
     * stored key-value settings, network state, context and resources.
     */
    public TranslatorFragment fragment;
    public Gson gson = new Gson();
    public MultipleItemQuickAdapter adapter;

    /**
     * Device-side id used when text and errors are sent to second-generation devices.
     * onBleListenIng sets it from the listening uuid, and onVersion2Init sets it from the session
     * string for editions other than 1.
     */
    public String bleUuid;


    /**
     * The last translation result, cached by onRequest so the TTS callbacks can finish it.
     */
    public String sid;
    /**
     * Raw JSON of the translation result as received by onRequest. handleTranslationResult parses
     * it into an MTResultBean.
     */
    public String mtResult;
    public String srcText;
    /**
     * Raw JSON of the synthesis parameters. handleTranslationResult reads its ttsType only when no
     * cached audio file exists and the session is online.
     */
    public String ttsParam;
    public boolean offlineMode;

    /**
     * Synthesized bytes stored by onAudio. handleTranslationResult replays them when ttsReady is
     * true and the session is online. startListening clears them for each new session.
     */
    public byte[] ttsData;
    /**
     * Collects synthesized chunks in onAudioChunk until the final chunk. It is null between
     * sessions and is set back to null right after the buffer is played.
     */
    public byte[] audioBuffer;
    /**
     * True only between onAudio and the next startListening or onEnd. It decides whether
     * handleTranslationResult replays ttsData or picks a synthesis engine.
     */
    public boolean ttsReady = false;


    /**
     * Language entries keyed by language code. The ms synthesis branch also looks it up with an id
     * taken from languageIdMap, so both kinds of key are expected to be present.
     */
    public HashMap<String, LanguageDto> languageMap;
    /**
     * Maps a language code to an id. Only the part before the first hyphen of that id is sent to
     * the device with translated text.
     */
    public HashMap<String, String> languageIdMap;
    /**
     * Loads the language tables from AppConfig. When none are loaded yet, it takes the JSON stored
     * under language_JSONBySDK in fragment storage, saves it to run info, rebuilds the maps and
     * reads them again. mFragment is used only for this fallback; the fragment field stays unset
     * until setupLanguage or updateTitles runs.
     */
    public TranslatorPresenter(TranslatorFragment mFragment) {

        LanguageInfo languageInfo = AppConfig.getInstance().getLanguageInfo();
        if (languageInfo != null) {
            languageMap = languageInfo.getLanguageMap();
            languageIdMap = languageInfo.getLanguageIdMap();
        }else {
            Logger2.logDebug("❌❌❌ 没有加载到配置 使用本地自己保存的配置");
            String language_jsonVersion = mFragment.getValueOrDefault("language_JSONBySDK", "");
            AppConfig.getInstance().getRunInfo().saveLanguageJson(language_jsonVersion);
            // The maps are read back from AppConfig after the rebuild, so this call reaches
            // languageMap and languageIdMap only through AppConfig's language info.
            new LanguageConfigManager().buildLanguageMaps(language_jsonVersion);
            languageInfo = AppConfig.getInstance().getLanguageInfo();
            languageMap = languageInfo.getLanguageMap();
            languageIdMap = languageInfo.getLanguageIdMap();
        }
    }

    /**
     * Registers this presenter with the SDK, so callbacks such as onBeforeStart, onBleListenIng,
     * onASRData and onTranslationIng start arriving.
     */
    public void registerBleListener() {
        Logger2.logError("translator register ble data listener");
        SparkSDK.registerBleDataListener(this);
    }

    /**
     * 根据连接状态和网络状态刷新界面
     */
    public void checkConnectionState() {
        // 是否有连接
        boolean connect = SparkSDK.isConnect();
        // Three outcomes. With no device connected, the list becomes selectable. Connected without
        // network, the view state comes from the device generation and the offline pack status.
        // Connected with network, the selection is cleared and selection is turned off.
        Logger2.logError("当前是否有设备进行连接 %s", connect);

        // 无连接
        if (!connect) {
            getView().hideMore();
            getView().refreshList();
            getView().setSelectable(true);
            return;
        }

        // 网络是否可用
        boolean networkAvailable = fragment.isNetworkAvailable();
        Logger2.logError("当前网络是否可用 %s", networkAvailable);


        // devVersion defaults to the Version2 code, so when no value is stored the device counts
        // as second-generation and goes on to the offline checks.
        if (!networkAvailable) {
            // 一代设备
            if (fragment.getValueOrDefault("devVersion", BleDeviceVersion.Version2.code) == BleDeviceVersion.Version1.code) {
                Logger2.logObject("当前网络不可用 是一代设备");
                getView().showSearch();
                getView().refreshList();
                getView().setSelectable(false);
                return;
            }

            // 获取当前选中的两种语言
            String fromLanguage = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
            String toLanguage = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);

            // 是否在离线配置中
            if (SpeechManager.getInstance().isOfflineAvailable(fromLanguage, toLanguage)) {
                // The resolved language names the two stored pack flags: offline_action_<language>
                // for installed and offline_action_download_<language> for downloaded.
                String language = SpeechManager.getInstance().resolveOfflineVoice(fromLanguage, toLanguage);
                Logger2.logInfo("更具from  %s  to  %s 得到的 language %s", fromLanguage, toLanguage, language);
                // 是否安装
                boolean isInstallSuccess = fragment.getValueOrDefault("offline_action_" + language, false);
                // 是否下载
                boolean isDownloadSuccess = fragment.getValueOrDefault("offline_action_download_" + language, false);
                Logger2.logInfo("是否安装好了 %s  是否下载好了 %s", isInstallSuccess, isDownloadSuccess);

                // Installed takes priority: it shows more and may add the daily card. Not
                // downloaded hides edit mode. Downloaded but not installed shows edit mode.
                if (isInstallSuccess) {
                    // 显示更多
                    getView().showMore();

                    // 每天展示一次离线卡片
                    addOfflineCard();
                } else if (!isDownloadSuccess) {
                    // 隐藏编辑
                    getView().hideEditMode();
                } else {
                    // 显示编辑
                    getView().showEditMode();
                }
            } else {
                // A pair with no offline support, and no network, gets the same view state as a
                // first-generation device.
                getView().showSearch();
                getView().refreshList();
                getView().setSelectable(false);
            }
            return;
        }

        // 网络可用 有连接
        getView().setSelectable(false);
        getView().clearSelection();
    }

    /**
     * Adds at most one offline card row, of item type 6, per calendar day, and only when the build
     * enables it. The day part of the key uses the yyyy_MM_dd pattern in the default locale. The
     * flag is stored before the row is added, so repeated network changes on the same day add
     * nothing more. translationList and adapter must already exist.
     */
    public final void addOfflineCard() {
        if (AppConfig.getInstance().getBuildInfo().isOfflineCardEnabled()) {
            String currentTime = new SimpleDateFormat("yyyy_MM_dd").format(new Date(System.currentTimeMillis()));
            Boolean isShow = fragment.getValueOrDefault("offline_action_card_" + currentTime, false);
            Logger2.logInfo("当前的时间 %s 是否已经显示了 %s", currentTime, isShow);
            if (!isShow) {
                fragment.putValue("offline_action_card_" + currentTime, true);

                TranslatorDBModel offlineModel = new TranslatorDBModel();
                offlineModel.setItem_type(6);
                translationList.add(offlineModel);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加正在翻译中的item
     */
    public void addWaitingItem() {
        // Adds a new record built by the model as the waiting row. If the last row has item type
        // 3, the type recordTranslateError sets, that row is replaced instead. The size then does
        // not grow, so notifyItemChanged is used rather than notifyItemInserted.
        if (getView() != null) {
            getView().dismissDialog();
        }
        // An empty list gets a full refresh and no scroll. Example for the other branch: 4 rows
        // ending in type 3 drop to 3, grow back to 4, and since 4 is not above the old size of 4,
        // position 3 is notified as changed.
        if (translationList.size() == 0) {
            translationList.add(model.createTranslatorRecord(fragment));
            adapter.notifyDataSetChanged();
        } else {
            int oldSize = translationList.size();
            if (translationList.get(translationList.size() - 1).getItemType() == 3) {
                translationList.remove(translationList.size() - 1);
            }
            translationList.add(model.createTranslatorRecord(fragment));
            if (translationList.size() > oldSize) {
                adapter.notifyItemInserted(translationList.size() - 1);
            } else {
                adapter.notifyItemChanged(translationList.size() - 1);
            }
            recyclerView.smoothScrollToPosition(translationList.size() - 1);
        }
    }


    @Override
    public void onASRData(int index, byte[] data, boolean isEleDet) {
        // Passes each audio packet from the device straight to the speech engine. index is the
        // packet position, and isEleDet, logged as the finish flag, is passed on as the first
        // argument of writeAudio.
        Logger2.logError("翻译 数据交互 >>>> 喂数据 index %s, data length %s ,  isFinish  %s", index, data.length, isEleDet);

        SpeechManager.getInstance().writeAudio(isEleDet, data, index);
    }

    @Override
    public boolean onBeforeStart(String realFrom) {
        // Refreshes the view for the current connection and network state first. That method does
        // not read its event argument, so null is passed.
        onNetworkStatusChanged(null);
        Logger2.logError("翻译 数据交互 >>>> onBeforeStart");

        // Resets the ASR state to None before the checks, so a refused start does not leave an
        // earlier state behind.
        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.None);

        String fromLanguage = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
        String toLanguage = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);

        // Rules are checked in order. A first-generation device with no network is refused
        // whatever offline packs exist, and each refusal stops the device stream with a listener
        // chosen for that reason.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1 && !fragment.isNetworkAvailable()) {
            Logger2.logObject("翻译 数据交互 >>>> onBeforeStart 无网络  一代连接");
            SparkSDK.stopComeData(new TranslatorDisconnectListener(this, realFrom));
            return false;
        }

        // Second-generation device with no network, and the pair has no offline support.
        if (!SpeechManager.getInstance().isOfflineAvailable(fromLanguage, toLanguage)
                && !fragment.isNetworkAvailable() && SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            Logger2.logObject("翻译 数据交互 >>>> onBeforeStart 无网络 && 二代连接  && 不在配置中");
            SparkSDK.stopComeData(new TranslatorDisconnectFallbackListener(this, realFrom));
            return false;
        }


        // Second-generation device with no network and an offline-capable pair. The pack must be
        // downloaded first and then installed, and each missing step stops the stream with its own
        // listener. With network none of these branches runs, so the start is allowed.
        if (SpeechManager.getInstance().isOfflineAvailable(fromLanguage, toLanguage)
                && !fragment.isNetworkAvailable() && SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            Logger2.logObject("翻译 数据交互 >>>> onBeforeStart 无网络 && 二代连接  && 在配置中");
            String language = SpeechManager.getInstance().resolveOfflineVoice(fromLanguage, toLanguage);
            Logger2.logInfo("翻译 数据交互  更具from  %s  to  %s 得到的 language %s", fromLanguage, toLanguage, language);

            boolean isDownloadSuccess = fragment.getValueOrDefault("offline_action_download_" + language, false);
            if (!isDownloadSuccess) {
                Logger2.logInfo("翻译 数据交互  数据交互 >>>> onBeforeStart language %s 没有下载成功", language);
                SparkSDK.stopComeData(new TranslatorInstallPromptListener(this, realFrom));
                return false;
            }

            boolean isInstallSuccess = fragment.getValueOrDefault("offline_action_" + language, false);
            if (!isInstallSuccess) {
                Logger2.logInfo("翻译 数据交互  数据交互 >>>> onBeforeStart language %s 没有安装成功", language);
                SparkSDK.stopComeData(new TranslatorOfflineMissingListener(this, realFrom));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBleListenIng(Long mBleReceiveSession, String uuid) {
        Logger2.logError("翻译 数据交互 >>>> 聆听中 mBleReceiveSession %s , uuid %s", mBleReceiveSession, uuid);

        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.ListenerIng);

        // 更新离线列表
        SpeechManager.getInstance().updateOfflineByNetwork(fragment);

        this.bleUuid = uuid;

        getView().showSorted();

        startListening(mBleReceiveSession, uuid);
    }

    @Override
    public void onParsePointPush(BleDeviceVersion bleDeviceVersion, String uuid) {
        Logger2.logError("翻译 数据交互 >>>> 点按  version %s, uuid %s ", bleDeviceVersion, uuid);

        if (bleDeviceVersion == BleDeviceVersion.Version1) {
            // A press during sending to the device resets the state to None, so the press is then
            // handled as if the app were idle. Any other non-None state, such as listening,
            // recognizing or synthesizing, makes the press do nothing.
            if (AppConfig.getInstance().getRunInfo().getAsrState() == AsrEnum.sendDataToDev) {
                Logger2.logObject("翻译 点按 正在发送数据中");
                AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.None);
            }

            if (AppConfig.getInstance().getRunInfo().getAsrState() != AsrEnum.None) {
                Logger2.logObject("翻译 点按 当前状态不是 空 ");
                return;
            }

            TranslatorDBModel translatorDBModel = model.findLatestTranslator(fragment);
            if (translatorDBModel == null) {
                Logger2.logObject("翻译 点按处理 model == null ");
                return;
            }

            long time = translatorDBModel.getTime();
            // The record time is the session value set in startListening, compared with
            // currentTimeMillis. Example: a record with time T is replayed only while the clock is
            // at most T + 30000.
            if (System.currentTimeMillis() > time + 30000) {
                Logger2.logError("翻译 点按处理 time over 30 S");
                return;
            }

            String destPath = translatorDBModel.getDestPath();
            if (destPath == null) {
                Logger2.logError("翻译 点按处理 destPath == null");
                return;
            }

            File file = new File(destPath);
            if (!file.exists()) {
                Logger2.logError("翻译 点按处理 file not exits");
                return;
            }

            SparkSDK.playG722ToDev(destPath);

        } else {
            // The length must exceed 2 so that removing the two-character suffix leaves a
            // non-empty id.
            if (uuid == null || uuid.length() <= 2) {
                return;
            }

            // 取uuid末尾两位
            String subString = uuid.substring(uuid.length() - 2);
            if (bleDeviceVersion == BleDeviceVersion.Version2 && subString.equals("00")) {
                // 获取当前uuid
                String currentUuid = uuid.toLowerCase().substring(0, uuid.length() - 2);
                TranslatorDBModel tb = model.findTranslatorByUuid(currentUuid, fragment);
                Logger2.logError("翻译 查询到的model %s", (tb == null ? " is null" : tb.toString()));
                if (tb == null) {
                    return;
                }



                String destPath = tb.getDestPath();

                if (destPath == null) {
                    return;
                }
                File file = new File(destPath);
                if (!file.exists()) {
                    return;
                }

                // 发送数据给模组
                if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                    // 跟具id 获取到ms key
                    String msKeyFrom = languageIdMap.get(tb.getFromLanguage());
                    String msKeyTo = languageIdMap.get(tb.getToLanguage());
                    // Only the part before the first hyphen of each language id is sent, and an
                    // empty string is sent when no id is found. Example: an id xx-yy sends xx.
                    SparkSDK.sendTextToDevice(
                            tb.getUid(), DevUseType.TRANSLATOR, msKeyFrom == null ? "" : msKeyFrom.split("-")[0], msKeyTo == null ? "" : msKeyTo.split("-")[0], tb.getSrc(), tb.getDest()
                    );
                }
                // The stored translated audio file is played for the press after the text is sent.
                SparkSDK.playG722ToDev(destPath);

            } else if (bleDeviceVersion == BleDeviceVersion.Version2 && subString.equals("01")) {
                // The type 1 event is not sent back here, because onPointPush forwards only type
                // 0.
                EventBus.getDefault().post(PushEvent.builder().type(1).uuid(uuid).build());
            }
        }
    }

    @Override
    public void onSaveG722Data(int index, byte[] data, boolean isEleDet, long arg4) {
        // arg4 becomes the timestamp that names the audio files on disk.
        saveAudioAsync(index, data, isEleDet, arg4);
    }

    @Override
    public void onSendDataFinish() {
        Logger2.logObject("翻译 发送数据完成");
        // The state returns to None so that device presses are accepted again.
        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.None);
    }

    @Override
    public void onSendDataIng() {
        Logger2.logObject("翻译 正在发送数据");
        // While this state is set, onParsePointPush resets it on the next first-generation press
        // rather than ignoring the press.
        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.sendDataToDev);
    }

    @Override
    public void onTranslationIng() {
        Logger2.logError("翻译 数据交互 >>>> 翻译中 ");

        // Switches to the recognizing state before the waiting row appears.
        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.AsrIng);

        addWaitingItem();
    }

    @Override
    public boolean onVersion2Init(String mBleReceiveSession, String mFrom, String mCurrentUuid, int edition, String key) {

        // Edition 1 configures the speech facade with a fixed pair: en-us to zh-cn when key is
        // menu, the reverse otherwise. It stores the values in run info, posts a
        // ChangeFragmentEvent and allows streaming only with network. Any other edition stores the
        // session as bleUuid, applies mFrom and mCurrentUuid through applyLanguageParams with key
        // as the origin, and returns isOfflineReady.
        Logger2.logError("数据交互 >>>> v2 thread name %s, session %s , form %s ,to %s, type %s, msKey %s,", Thread.currentThread().getName(), mBleReceiveSession, mFrom, mCurrentUuid, edition, key);

        if (edition == 1) {
            if (key.equals("menu")) {
                Logger2.logError("设置ovs 参数 from %s to %s", "en-us", "zh-cn");
                SpeechManager.getInstance().configureLanguages("en-us", "zh-cn", false, AppConfig.getInstance().getRunInfo().getOvsMode());
            } else {
                Logger2.logError("设置ovs 参数 from %s to %s", "zh-cn", "en-us");
                SpeechManager.getInstance().configureLanguages("zh-cn", "en-us", false, AppConfig.getInstance().getRunInfo().getOvsMode());
            }

            // mCurrentUuid is stored as the target language, which matches its use as the to value
            // in the event posted below.
            AppConfig.getInstance().getRunInfo().setFromLanguage(mFrom);
            AppConfig.getInstance().getRunInfo().setToLanguage(mCurrentUuid);
            AppConfig.getInstance().getRunInfo().setSession(mBleReceiveSession);
            AppConfig.getInstance().getRunInfo().setMsKey(key);

            Logger2.logError("翻译模式下 获取到了查词的数据");


            EventBus.getDefault().post(ChangeFragmentEvent.builder().fromLanguage(mFrom).toLanguage(mCurrentUuid).newId(1).oldId(0).type(edition).session(mBleReceiveSession).key(key).build());

            return checkNetworkForOffline(mBleReceiveSession);
        } else {
            bleUuid = mBleReceiveSession;
            // applyLanguageParams swaps the pair unless key is home, so by default mFrom is shown
            // and stored as the target language.
            applyLanguageParams(mFrom, mCurrentUuid, key);
            return isOfflineReady();
        }
    }

    /**
     * Uses the same rules as onBeforeStart but neither stops the device stream nor logs. It
     * returns false for a first-generation device without network. For a second-generation device
     * without network, it returns false when the pair has no offline support or its pack is not
     * both downloaded and installed. In every other case it returns true, including every case
     * with network.
     */
    public boolean isOfflineReady() {
        // 获取当前选中的两种语言
        String fromLanguage = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
        String toLanguage = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1 && !fragment.isNetworkAvailable()) {
            return false;
        }

        if (!SpeechManager.getInstance().isOfflineAvailable(fromLanguage, toLanguage)
                && !fragment.isNetworkAvailable() && SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            return false;
        }

        if (SpeechManager.getInstance().isOfflineAvailable(fromLanguage, toLanguage)
                && !fragment.isNetworkAvailable() && SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            String language = SpeechManager.getInstance().resolveOfflineVoice(fromLanguage, toLanguage);

            boolean isDownloadSuccess = fragment.getValueOrDefault("offline_action_download_" + language, false);
            if (!isDownloadSuccess) {
                return false;
            }

            boolean isInstallSuccess = fragment.getValueOrDefault("offline_action_" + language, false);
            if (!isInstallSuccess) {
                return false;
            }
        }

        return true;
    }

    /**
     * 清空历史记录列表和刷新适配器
     */
    public void clearTranslations() {
        // Checks for null, unlike the other row methods, so it can run before initRecyclerView.
        if (translationList != null) {
            translationList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 添加当前记录到列表
     */
    public void addListeningItem() {
        // Adds currentRecord as the finished session's row. A last row of item type 2 is replaced,
        // so it is updated in place. Example: 3 rows ending in type 2 drop to 2 and grow back to
        // 3; since 3 is not above the old size of 3, position 2 is notified as changed.
        if (translationList.size() == 0) {
            translationList.add(currentRecord);
            adapter.notifyDataSetChanged();
        } else {
            int oldSize = translationList.size();
            if (translationList.get(translationList.size() - 1).getItemType() == 2) {
                translationList.remove(translationList.size() - 1);
            }
            translationList.add(currentRecord);
            if (translationList.size() > oldSize) {
                adapter.notifyItemInserted(translationList.size() - 1);
            } else {
                adapter.notifyItemChanged(translationList.size() - 1);
            }
            recyclerView.smoothScrollToPosition(translationList.size() - 1);
        }
    }

    /**
     * 绑定标题点击事件
     */
    public void bindTitleClicks(TranslatorTitleView titleFrom, TranslatorTitleView titleTo) {
        // Both titles open the same route. The type extra is 0 for the source title and 1 for the
        // target title, the same 0 and 1 values onLanguageChanged uses to choose which title to
        // update.
        titleFrom.setOnClickListener((view) -> {
            ARouter.getInstance().build("/language/select")
                    .withInt("type", 0)
                    .navigation();
        });

        titleTo.setOnClickListener((view) -> {
            ARouter.getInstance().build("/language/select")
                    .withInt("type", 1)
                    .navigation();
        });
    }

    /**
     * 设置主页面的语言
     */
    public void setupLanguage(TranslatorFragment fragment) {
        // Stores the fragment, then sends the stored pair to both the speech facade and the
        // device. If either code is missing from languageMap, it uses the zh-cn and en-us
        // constants instead and writes them back to storage. If those entries are missing too,
        // nothing is configured. The network flag is passed as the third argument of
        // configureLanguages.
        this.fragment = fragment;
        String fromLang = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
        String toLang = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);

        LanguageDto fromLanguageSDK = languageMap.get(fromLang);
        LanguageDto toLanguageSDK = languageMap.get(toLang);

        if (fromLanguageSDK != null && toLanguageSDK != null) {
            // 设置ovs相关的参数
            Logger2.logError("设置ovs 语种 刚刚进入 form %s , to %s,  is auto %s", fromLanguageSDK.getOvsName(), toLanguageSDK.getOvsName(), fragment.isNetworkAvailable());
            SpeechManager.getInstance().configureLanguages(fromLanguageSDK.getOvsName(), toLanguageSDK.getOvsName(), fragment.isNetworkAvailable(), AppConfig.getInstance().getRunInfo().getOvsMode());

            Logger2.logError("设置设备 语种 刚刚进入 form %s , to %s", fromLang, toLang);

            SparkSDK.setLanguage(
                    fromLang, toLang,
                    new BoolCmdAckListener(this)
            );
        } else {
            // 在配置文件中没有找到
            Logger2.logError("没有在配置中找到 from %s  to %s", fromLang, toLang);
            LanguageDto zhCn = languageMap.get(LanguageConstants.zhCn);
            LanguageDto enUs = languageMap.get(LanguageConstants.enUs);

            if (zhCn == null || enUs == null) {
                return;
            }
            // 设置ovs相关的参数
            Logger2.logError("设置ovs 语种 刚刚进入 form %s , to %s,  is auto %s", zhCn.getOvsName(), enUs.getOvsName(), fragment.isNetworkAvailable());

            // Storing the fallback pair keeps later reads of fromLanguage and toLanguage
            // consistent with what the engine and device were told.
            fragment.putValue("fromLanguage",LanguageConstants.zhCn);
            fragment.putValue("toLanguage", LanguageConstants.enUs);


            SpeechManager.getInstance().configureLanguages(zhCn.getOvsName(), enUs.getOvsName(), fragment.isNetworkAvailable(), AppConfig.getInstance().getRunInfo().getOvsMode());

            Logger2.logError("设置设备 语种 刚刚进入 form %s , to %s", LanguageConstants.zhCn, LanguageConstants.enUs);

            SparkSDK.setLanguage(
                    LanguageConstants.zhCn, LanguageConstants.enUs,
                    new BoolCmdAckListenerAlt(this)
            );
        }



    }

    /**
     * Only shows titles; it configures neither the engine nor the device. Unlike setupLanguage, it
     * does not write the fallback pair back to storage, and it shows each fallback title only when
     * that entry exists.
     */
    public void updateTitles(TranslatorFragment fragment) {
        this.fragment = fragment;

        String fromLang = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
        String toLang = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);

        LanguageDto fromLanguageSDK = languageMap.get(fromLang);
        LanguageDto toLanguageSDK = languageMap.get(toLang);

        if (fromLanguageSDK != null && toLanguageSDK != null) {
            // 直接设置title
            getView().showSearchResult(
                    fromLanguageSDK.getLanguageName()
            );
            getView().showSpeakText(
                    toLanguageSDK.getLanguageName()
            );

        }else {
            Logger2.logError("没有在配置中找到 from %s  to %s", fromLang, toLang);
            LanguageDto zhCn = languageMap.get(LanguageConstants.zhCn);
            LanguageDto enUs = languageMap.get(LanguageConstants.enUs);
            Logger2.logError("使用默认的配置 from %s  to  %s", zhCn, enUs);
            if (zhCn != null) {
                getView().showSearchResult(
                        zhCn.getLanguageName()
                );
            }
            if (enUs != null) {
                getView().showSpeakText(
                        enUs.getLanguageName()
                );
            }
        }
    }


    /**
     * Reads fragment context and stored values, so the fragment must be set first. It creates a
     * new translationList, which drops any earlier rows and binds the new adapter to the new list.
     * With no devVersion stored, the second-generation empty view is used.
     */
    public void initRecyclerView(RecyclerEmptyView recyclerEmptyView) {
        this.recyclerView = recyclerEmptyView;
        this.translationList = new ArrayList<>();

        getView().hideSearch();
        getView().onDeleteAll();

        // Create and set layout manager for RecyclerView
        layoutManager = new LinearLayoutManager(fragment.getContext(), RecyclerView.VERTICAL, false);
        recyclerEmptyView.setLayoutManager(layoutManager);

        // 初始化适配器
        adapter = new MultipleItemQuickAdapter(translationList, fragment, getView(), this);

        // 设置空视图
        if (fragment.getValueOrDefault("devVersion", BleDeviceVersion.Version2.code) == BleDeviceVersion.Version1.code) {
            recyclerEmptyView.setEmptyView(fragment.getEmptyView1());
        } else {
            recyclerEmptyView.setEmptyView(fragment.getEmptyView2());
        }

        // 设置适配器
        recyclerEmptyView.setAdapter(adapter);

    }

    /**
     * 保存源音频文件
     *
     * @param index     索引
     * @param data      音频数据
     * @param timestamp 时间戳
     */
    public void saveSourceAudio(int index, byte[] data, boolean isEleDet, long timestamp) {
        // Appends one chunk to <token>/<dayKey>/<timestamp>.src, creating the day directory if
        // needed. Append mode lets the chunks of one session build a single file. Example: token
        // t, day key d and timestamp 1700 give t/d/1700.src. Any exception is only logged, so a
        // failed chunk is skipped and later chunks still append.
        try {
            // 格式化日期目录键
            String dateKey = model.formatDayKey(timestamp);
            String destinationPath = AppConfig.getInstance().getToken() + File.separator + dateKey;
            File qFile = new File(destinationPath);
            if (!qFile.exists()) {
                qFile.mkdirs();
            }

            // 创建文件路径
            String fileName = String.format(Locale.CHINA, "%s/%s.%s", dateKey, timestamp, "src");
            File recordFile = new File(AppConfig.getInstance().getToken(), "/" + fileName);

            // 写入数据
            DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(recordFile, true));
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }

            // 更新当前记录
            if (currentRecord != null) {
                // The source path is set and the record saved after every chunk, so the record
                // points to the file even if the session ends early.
                currentRecord.setSrcPath(AppConfig.getInstance().getToken() + File.separator + fileName);
                currentRecord.save();
            }

        } catch (Throwable e) {
            Logger2.logError("保存 %s 文件发生异常 %s", "原始音频", e.getMessage());
        }

    }


    /**
     * Prepares a new session. For a first-generation device, the stored pair is applied here with
     * origin home, so it is not swapped. Synthesis is released, and a new currentRecord of item
     * type 1 is created, with the session as its time and the stored User_Id as its user.
     */
    public void startListening(Long mBleReceiveSession, String mCurrentUuid) {
        // v1 设备在这里设置语种
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
            String fromLanguage = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
            String toLanguage = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);

            Logger2.logError("翻译 当前是v1设备 需要在这里设置他的语种 fromLanguage %s toLanguage %s", fromLanguage, toLanguage);
            applyLanguageParams(fromLanguage, toLanguage, "home");
        }

        getView().showNoMore();

        TTSFactory.getInstance().release();

        currentRecord = new TranslatorDBModel();
        currentRecord.setUid(mCurrentUuid);
        currentRecord.setItem_type(1);
        currentRecord.setTime(mBleReceiveSession);
        String userId = (String) fragment.getValue("User_Id");
        currentRecord.setUser(userId);

        // 清除tts 是否可用的状态
        ttsReady = false;
        ttsData = null;

        // 创建ASR引擎
        SpeechManager.getInstance().createAsrEngine();
        // 设置ASR 开始识别需要的参数
        SpeechManager.getInstance().setAsrParam(AppConfig.getInstance().getToken(), mBleReceiveSession);

        // 设置ASR 识别监听
        SpeechManager.getInstance().setOnAsrOvsListener(this);

        // 设置TTS合成监听
        TTSFactory.getInstance().setTTSListener(this);


        if (translationList.size() == 0) {
            return;
        }
        int itemType = translationList.get(translationList.size() - 1).getItemType();
        Logger2.logInfo("翻译 数据交互 >>>> 聆听中状态 当前界面最后一条数据状态 %s", itemType);
        // A type 2 row left at the end of the list is removed when a new session starts.
        if (itemType == 2) {
            adapter.notifyItemRemoved(translationList.size() - 1);
            translationList.remove(translationList.size() - 1);
        }
    }


    /**
     * Parses parames into an MTResultBean, copies the text and languages into currentRecord and
     * saves it. It then picks one playback path in this order: synthesized bytes already received
     * (online only), a cached audio file for the record, the offline engine, or an online engine
     * chosen from the type in the tts JSON. destText is stored as the record's source text, and
     * trans_nbest as its translation.
     */
    public void handleTranslationResult(String sid, String parames, String destText, String tts, boolean offlineMode) {
        if (currentRecord == null) {
            return;
        }

        MTResultBean mtResultBean = gson.fromJson(parames, MTResultBean.class);


        currentRecord.setSid(sid);
        currentRecord.setSrc(destText);
        currentRecord.setDest(mtResultBean.getTrans_nbest());
        currentRecord.setFromLanguage(mtResultBean.getFrom_type());
        currentRecord.setOffline(offlineMode);

        if (mtResultBean.getFrom_type() != null) {
            // Reverse is 0 when the detected source equals the stored fromLanguage and 1
            // otherwise, computed as isCheck ^ 1 (1 ^ 1 = 0, 0 ^ 1 = 1). A null from_type leaves
            // reverse unchanged.
            int isCheck = mtResultBean.getFrom_type().equals(fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn)) ? 1 : 0;
            currentRecord.setReverse(isCheck ^ 1);
        }

        currentRecord.setToLanguage(mtResultBean.getTo_type());
        currentRecord.save();


        Logger2.logError("翻译 当前的ovs tts status %s   isOffline %s", ttsReady, offlineMode);
        // Replays the stored bytes through the same callbacks the engine uses. The -1 marks them
        // as the final chunk, so onAudioChunk plays them on the device at once.
        if (!offlineMode && ttsReady) {
            onAudioChunk(this.ttsData, -1, TtsType.sdk_new);
            onAudioReady(this.ttsData, -1, TtsType.sdk_new);
            return;
        }

        Logger2.logError("翻译 当前的ovs 执行原有的逻辑");

        String ttsPath = TTSFactory.getInstance().getCachedAudioPath(currentRecord);
        if (ttsPath != null) {
            // 发送数据
            if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                // 跟具id 获取到ms key
                String msKeyFrom = languageIdMap.get(mtResultBean.getFrom_type());
                String msKeyTo = languageIdMap.get(mtResultBean.getTo_type());
                // This sends bleUuid as the id, while the press replay in onParsePointPush sends
                // the record's uid.
                SparkSDK.sendTextToDevice(
                        bleUuid, DevUseType.TRANSLATOR, msKeyFrom == null ? "" : msKeyFrom.split("-")[0],
                        msKeyTo == null ? "" : msKeyTo.split("-")[0], destText, mtResultBean.getTrans_nbest(), offlineMode
                );
            }


            Logger2.logInfo("使用本地音频 path %s", ttsPath);

            // Saving the cached path as destPath lets a later device press replay the same file.
            currentRecord.setDestPath(ttsPath);

            boolean isOk = currentRecord.save();
            Logger2.logInfo("使用本地音频 是否保存成功 %s", isOk);

            // 使用本地音频合成
            TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.Local);
            // With the Local support type set, onAudioReady skips its streaming path for this
            // playback.
            TTSFactory.getInstance().startSyvaVel(ttsPath);
            TTSFactory.getInstance().speakText(fragment.getContext(), mtResultBean.getTrans_nbest());
            return;
        }


        // 不存在本地音频
        if (offlineMode) {
            // The offline engine is keyed by the record time, and the translation is spoken in the
            // detected target language.
            TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.OFFLINE);
            TTSFactory.getInstance().startOfflineTts(currentRecord.getTime());
            TTSFactory.getInstance().speakOfflineWithLanguage(fragment.getContext(), mtResultBean.getTrans_nbest(), mtResultBean.getTo_type());
            return;
        }

        try {
            // 开始执行tts
            TTsParamsBean ttsParamsBean = gson.fromJson(tts, TTsParamsBean.class);
            // When the tts JSON has no type, the support type stays whatever it was set to before.
            if (ttsParamsBean.getTtsType() != null) {
                switch (ttsParamsBean.getTtsType()) {
                    case "ms":
                        TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.Bing);
                        // 需要从本地拿配置 进行修改
                        // 1.1 跟具to获取的语种 前往本地的配置文件 获取到简单的对应关系
                        String msKey = languageIdMap.get(mtResultBean.getTo_type());
                        // For ms, to_type is mapped to an id, and that id is looked up in
                        // languageMap to override gender, voice and code. If either lookup finds
                        // nothing, the parameters from the tts JSON are used unchanged.
                        Logger2.logError("更具sdk 返回的 to %s, 获取到 languageId %s", mtResultBean.getTo_type(), msKey);
                        LanguageDto languageSetSDK = languageMap.get(msKey);
                        Logger2.logError("更具languageId %s 查询到的配置参数 %s", msKey, (languageSetSDK == null ? "is null" : languageSetSDK.toString()));

                        if (languageSetSDK != null) {
                            // 修改参数到发言者对象
                            ttsParamsBean.setGender(languageSetSDK.getGender());
                            // 修改参数到发言者对象
                            ttsParamsBean.setName(languageSetSDK.getVoice());
                            ttsParamsBean.setCode(languageSetSDK.getMsKey());
                        }

                        break;
                    case "orion_sdk":
                        TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.OVS_SDK);
                        break;
                    case "orion":
                        TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.OVS);
                        break;
                    default:
                        // An unknown type gets the same support type as ms, but without the voice
                        // overrides.
                        TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.Bing);
                        break;
                }

            }


            // The parameters are applied before speaking starts.
            TTSFactory.getInstance().startTts(ttsParamsBean);
            TTSFactory.getInstance().speakText(fragment.getContext(), mtResultBean.getTrans_nbest());
        } catch (Throwable throwable) {
            // Any failure while parsing or starting synthesis ends the session here. The record
            // row is shown, the text goes to a second-generation device, and a stock error sound
            // from raw resources is played on the device.
            Logger2.logError("执行tts 配置失败 %s", throwable.getMessage());
            addListeningItem();

            // 发送数据
            if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                // 跟具id 获取到ms key
                String msKeyFrom = languageIdMap.get(mtResultBean.getFrom_type());
                String msKeyTo = languageIdMap.get(mtResultBean.getTo_type());
                SparkSDK.sendTextToDevice(
                        bleUuid,
                        DevUseType.TRANSLATOR,
                        msKeyFrom == null ? "" : msKeyFrom.split("-")[0],
                        msKeyTo == null ? "" : msKeyTo.split("-")[0],
                        destText,
                        mtResultBean.getTrans_nbest()
                        , offlineMode);
            }

            SparkSDK.playG722ToDev(fragment.getResources().openRawResource(TTSEnum.TTS_ERROR.getTtsId()));

        }

    }

    /**
     * Uses the same directory layout and append behaviour as saveSourceAudio, with the dest
     * extension. The destPath it sets is the file onParsePointPush replays for a press.
     */
    public void saveTargetAudio(int index, byte[] data, long timestamp) {
        try {
            // 格式化日期目录键
            String dateKey = model.formatDayKey(timestamp);
            String destinationPath = AppConfig.getInstance().getToken() + File.separator + dateKey;
            File qFile = new File(destinationPath);
            if (!qFile.exists()) {
                qFile.mkdirs();
            }

            // 创建文件路径
            String fileName = String.format(Locale.CHINA, "%s/%s.%s", dateKey, timestamp, "dest");
            File recordFile = new File(AppConfig.getInstance().getToken(), "/" + fileName);

            // 写入数据
            DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(recordFile, true));
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }

            // 更新当前记录
            if (currentRecord != null) {
                currentRecord.setDestPath(AppConfig.getInstance().getToken() + File.separator + fileName);
                currentRecord.save();
            }

        } catch (Throwable e) {
            Logger2.logError("保存 %s 文件发生异常 %s", "翻译音频", e.getMessage());
        }
    }

    public void saveAudioAsync(int index, byte[] data, boolean isEleDet, long timestamp) {
        // Audio that arrives before any listening session has created a record is dropped. Writing
        // happens on one ordered worker, so the chunks are appended in the order they came.
        if (currentRecord == null) {
            return;
        }

        Observable.just(data)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new PlayBytesWithFlagObserver(
                        this, index, isEleDet, timestamp
                ));
    }

    /**
     * Marks currentRecord as failed with item type 3 and the error code, saves it and shows it
     * through addListeningItem. The next addWaitingItem replaces this trailing type 3 row.
     */
    public void recordTranslateError(String sId, int errorCode) {
        if (currentRecord == null) {
            return;
        }
        currentRecord.setSid(sId);
        currentRecord.setErrorCode(errorCode);
        currentRecord.setItem_type(3);
        currentRecord.save();


        addListeningItem();
    }

    /**
     * 绑定PopupWindow 菜单按钮的点击事件
     *
     * @param popView 弹出视图
     * @param model   翻译记录模型
     */
    public void bindPopupMenu(View popView, TranslatorDBModel model, int position) {


        // 复制
        popView.findViewById(R.id.pop_copy).setOnClickListener(v -> {
            // Copy needs the fragment attached to an activity; requireNonNull throws if there is
            // none. The clipboard gets the copy_format string filled with the source text and then
            // the translation.
            ClipboardManager clipboard = (ClipboardManager) Objects.requireNonNull(fragment.getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本放入剪贴板
            clipboard.setText(String.format(fragment.getString(R.string.copy_format), model.getSrc(), model.getDest()));

            // 显示复制成功信息
            getView().showQuery(fragment.getString(R.string.copy_success));

            getView().showSorted();
        });

        // 删除
        popView.findViewById(R.id.pop_delete).setOnClickListener(v -> {
            // Each menu action ends by calling showSorted on the view. Delete and error correction
            // also pass the row position to the view.
            getView().showSorted();
            getView().showRecordAt(model, position);
        });


        // 纠错
        popView.findViewById(R.id.pop_error_correction).setOnClickListener((view) -> {
            getView().showSorted();
            getView().removeRecordAt(model, position);
        });

        // 分享
        popView.findViewById(R.id.pop_share).setOnClickListener((view) -> {
            getView().showSorted();
            getView().showRecord(model);
        });
    }

    /**
     * Removes the row first. It then deletes the stored record found by uid and the two audio
     * files named by the passed model. If no stored record is found, the files are kept.
     * Exceptions are logged, so the row stays removed even when storage cleanup fails. The
     * parameter hides the presenter's model field, hence this.model for the lookup.
     */
    public void deleteRecord(TranslatorDBModel model, int position) {
        // 首先从适配器中移除这一项，然后通知RecyclerView有一个item被移除，以便它可以重新绘制自己
        translationList.remove(position);
        adapter.notifyItemRemoved(position);
        try {


            // 从数据库中删除这条记录
            TranslatorDBModel tb = this.model.findTranslatorByUuid(model.getUid(), fragment);
            if (tb == null) {
                Logger2.logError("delete item is null");
                return;
            }
            // The delete result is only logged; the audio files are removed whatever it returns.
            int result = tb.delete();
            Logger2.logError("delete item  uuid is %s -->%s", tb.getUid(), result);

            // 1. 删除文本内容对应的语音文件
            if (model.getDestPath() != null && !model.getDestPath().isEmpty()) {
                File mAudioFile = new File(model.getDestPath());
                if (mAudioFile.exists()) {
                    mAudioFile.delete();
                }
            }

            // 2. 删除原文对应的语音文件
            if (model.getSrcPath() != null && !model.getSrcPath().isEmpty()) {
                File mAudioFile = new File(model.getSrcPath());
                if (mAudioFile.exists()) {
                    mAudioFile.delete();
                }
            }
        } catch (Throwable e) {
            Logger2.logError("删除数据发生异常 %s", e.getMessage());
        }

    }

    /**
     * 初始化刷新控件
     */
    public void initRefresh(TranslatorFragment fragment, SmartRefreshLayout refreshSrl) {
        // The refresh header style is applied before the listener that reacts to pulls.
        RefreshHeaderSetup.applyRefreshStyle(fragment, refreshSrl);
        refreshSrl.setOnRefreshListener(new TranslatorRefreshListener(this, fragment));
    }

    /**
     * 绑定头部点击事件
     */
    public void bindTitleClick(View fragmentHeaderTranslationsBinding) {
        // With no device MAC address stored, the view shows an empty history; otherwise it shows
        // loading.
        fragmentHeaderTranslationsBinding.setOnClickListener(v -> {
            Logger2.logDebug("点击翻译红色的title");

            // 获取设备mac地址
            String devMacAddress = (String) fragment.getValue("devMacAddress");
            if (devMacAddress == null || devMacAddress.isEmpty()) {
                getView().showEmptyHistory();
                return;
            }

            getView().showLoading();
        });
    }

    /**
     * 蓝牙状态发生变化
     */
    public void onBleStatusChanged(BlueStatus bleStatus) {

        // 蓝牙连接状态
        boolean isConnected = SparkSDK.isConnect();
        // Connection state comes from SparkSDK.isConnect(). Connected with network clears the
        // selection. Connected without network refreshes the list, shows the delete dialog and
        // turns selection off. Disconnected makes the list selectable and resets it.
        Logger2.logError("TranslatorPresenter bleStatusChange ble is connect %s", isConnected);


        // 正常的蓝牙连接
        if (isConnected) {
            // 是否外网可用
            if (fragment.isNetworkAvailable()) {
                getView().clearSelection();
            } else {
                getView().refreshList();
                getView().showDeleteDialog();
                getView().setSelectable(false);
            }
            return;
        }

        getView().setSelectable(true);
        getView().refreshList();
        getView().resetList();
    }

    @Override
    public void release() {
    }


    @Override
    public void onProgress(Long curPosition, Long duration, Long uuid, int versions) {

    }

    @Override
    public void onError(int ttsCode, String reqId) {
        // Ends a failed translation. It resets the state, closes the dialog and records the
        // failure as a list row. The code is mapped to a TTSEnum, which provides the device info
        // sent to second-generation devices and the sound played on the device.
        Logger2.logError("翻译 ovs >>>> 翻译❌❌❌ sid: %s , code %s", reqId, ttsCode);

        // 停止监听
        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.None);


        TranslatorHistoryView view = getView();
        if (view != null) {
            view.dismissDialog();
        }

        // 记录错误
        recordTranslateError(reqId, ttsCode);

        // 获取错误码对应的TTS枚举
        TTSEnum ttsEnum = TTSEnum.getTTSEnum(ttsCode);

        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            SparkSDK.sendTranslateError(bleUuid, ttsEnum.getDevInfo(), DevUseType.TRANSLATOR);
        }

        // 播放错误提示音
        if (fragment.getActivity() != null) {
            // The raw resource is opened only when the fragment has an activity, since the
            // resources come from it.
            SparkSDK.playG722ToDev(fragment.getResources().openRawResource(ttsEnum.getTtsId()));
        } else {
            Logger2.logError("翻译 ovs >>>> 翻译 translatorFragment.getActivity()== null");
        }


    }

    @Override
    public void onSetCompleteTime(RecordTime time) {
    }

    /**
     * Disconnected: the list is refreshed, reset and made selectable. Connected with network: the
     * selection is cleared. Without network, a first-generation device or a pair with no offline
     * support refreshes the list, shows the delete dialog and turns selection off. An
     * offline-capable pair follows the same installed and downloaded rules as
     * checkConnectionState.
     */
    public void onNetworkStatusChanged(NetWorkStatusEvent netWorkStatusEvent) {
        // 蓝牙是否连接
        boolean bleConnect = SparkSDK.isConnect();
        if (!bleConnect) {
            getView().refreshList();
            getView().resetList();
            getView().setSelectable(true);
            return;
        }

        // 是否外网可用
        if (fragment.isNetworkAvailable()) {
            getView().clearSelection();
        } else {
            // 一代设备
            if (fragment.getValueOrDefault("devVersion", BleDeviceVersion.Version2.code) == BleDeviceVersion.Version1.code) {
                Logger2.logObject("当前网络不可用 是一代设备");
                getView().refreshList();
                getView().showDeleteDialog();
                getView().setSelectable(false);
                return;
            }

            Logger2.logObject("netWorkStatusChange 检查当前的语言对是否是在离线列表中");
            // 二代设备  需要将当前的离线转换 可能离线列表不存在 没有下载
            String mFrom = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
            String mTo = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);
            if (SpeechManager.getInstance().isOfflineAvailable(
                    mFrom,
                    mTo
            )) {
                String language = SpeechManager.getInstance().resolveOfflineVoice
                        (mFrom,
                                mTo);

                Logger2.logInfo("netWorkStatusChange 更具from  %s  to  %s 得到的 language %s", mFrom, mTo, language);

                // 是否安装
                boolean isInstallSuccess = fragment.getValueOrDefault("offline_action_" + language, false);

                // 是否下载
                boolean isDownloadSuccess = fragment.getValueOrDefault("offline_action_download_" + language, false);

                Logger2.logInfo("netWorkStatusChange 是否安装好了 %s ; 是否下载好了 %s", (isInstallSuccess), (isDownloadSuccess));
                if (isInstallSuccess) {
                    getView().showMore();
                    // 添加到列表中去
                    addOfflineCard();
                } else if (!isDownloadSuccess) {
                    // 隐藏编辑
                    getView().hideEditMode();
                } else {
                    // 显示编辑
                    getView().showEditMode();
                }
            } else {
                getView().refreshList();
                getView().showDeleteDialog();
                getView().setSelectable(false);
            }

        }
    }

    /**
     * Used by the edition 1 path of onVersion2Init. Without network, the device stream is stopped
     * with a listener that carries the session, and false refuses the start.
     */
    public final boolean checkNetworkForOffline(String session) {
        if (!fragment.isNetworkAvailable()) {
            Logger2.logError("翻译 无网络 告诉设备不需要发送了");
            SparkSDK.stopComeData(new StudyNetworkDisconnectListener(this, session));
            return false;
        }
        return true;
    }


    @Override
    public void onAudioChunk(byte[] chunk, int startOrOver, TtsType version) {
        // Collects synthesized audio. Chunks are appended to audioBuffer with model.concatBytes. A
        // negative startOrOver marks the final chunk: the row is shown, text goes to a
        // second-generation device, the whole buffer plays on the device and is cleared, and the
        // record is saved. An empty source text on currentRecord means no result was filled in for
        // this session, so the chunk is ignored.
        Logger2.logError("翻译 tts >>>> ✅✅✅ type %s , index %s , length %s", version.getInfo(), startOrOver, chunk.length);

        // 有翻译数据
        if (currentRecord.getSrc() == null || currentRecord.getSrc().isEmpty()) {
            Logger2.logError("这里上一条可能已经被销毁了 不触发下面的逻辑了");
            return;
        }

        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.None);

        AuthManager.getInstance().writeTtsLog(String.format("翻译 tts >>>> ✅✅✅ type %s , index %s , length %s", version.getInfo(), startOrOver, chunk.length));
        // 第一包数据 初始化缓存
        if (this.audioBuffer == null) {
            // The first chunk of a session starts from an empty array, so concatenation always has
            // a non-null base.
            this.audioBuffer = new byte[0];
        }

        this.audioBuffer = this.model.concatBytes(this.audioBuffer, chunk);

        // 最后一包数据 数据发送给设备
        if (startOrOver < 0) {
            // 添加 monitor adapter 状态
            addListeningItem();

            // 发送数据
            if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                // 跟具id 获取到ms key
                String msKeyFrom = languageIdMap.get(currentRecord.getFromLanguage());
                String msKeyTo = languageIdMap.get(currentRecord.getToLanguage());
                SparkSDK.sendTextToDevice(
                        bleUuid,
                        DevUseType.TRANSLATOR,
                        msKeyFrom == null ? "" : msKeyFrom.split("-")[0],
                        msKeyTo == null ? "" : msKeyTo.split("-")[0],
                        currentRecord.getSrc(),
                        currentRecord.getDest()
                        , currentRecord.isOffline()
                );
            }

            // The buffer is played as one block and then set to null, so the next session starts
            // from an empty buffer.
            SparkSDK.playG722ToDev(this.audioBuffer, -1);
            audioBuffer = null;
            currentRecord.save();

            // A tip row of item type 4 is added once only, the first time isTips is still unset.
            Boolean isTips = fragment.getValueOrDefault("isTips", false);
            if (!isTips) {
                fragment.putValue("isTips", true);

                TranslatorDBModel offlineModel = new TranslatorDBModel();
                offlineModel.setItem_type(4);
                translationList.add(offlineModel);
                adapter.notifyItemInserted(translationList.size() - 1);
                recyclerView.smoothScrollToPosition(translationList.size() - 1);
            }

            // A card row of item type 7 is added whenever the stored isCardsCheck flag is true,
            // and the flag is then cleared so the card appears once per setting.
            Boolean isCheckedBox = fragment.getValueOrDefault("isCardsCheck", false);
            Logger2.logInfo("是否添加温馨提示 卡片 %s", isCheckedBox);
            if (isCheckedBox) {
                fragment.putValue("isCardsCheck", false);
                TranslatorDBModel offlineModel = new TranslatorDBModel();
                offlineModel.setItem_type(7);
                translationList.add(offlineModel);
                adapter.notifyItemInserted(translationList.size() - 1);
                recyclerView.smoothScrollToPosition(translationList.size() - 1);
            }
        }
    }

    /**
     * Updates one title from the event name: type 0 updates the source title, type 1 the target.
     * It then reconfigures the engine and device from the stored pair. Unlike setupLanguage it has
     * no fallback, so nothing is configured when either code is missing from languageMap.
     */
    public void onLanguageChanged(OVSEvent ovsEvent) {
        if (ovsEvent.getType() == 0) {
            Logger2.logError("设置 title 语种 form %s", ovsEvent.getSelectLanguageName());
            getView().showSearchResult(
                    ovsEvent.getSelectLanguageName()
            );
        } else if (ovsEvent.getType() == 1) {
            Logger2.logError("设置 title 语种 to %s", ovsEvent.getSelectLanguageName());
            getView().showSpeakText(
                    ovsEvent.getSelectLanguageName()
            );
        }

        String fromLang = fragment.getValueOrDefault("fromLanguage", LanguageConstants.zhCn);
        String toLang = fragment.getValueOrDefault("toLanguage", LanguageConstants.enUs);

        LanguageDto fromLanguageSDK = languageMap.get(fromLang);
        LanguageDto toLanguageSDK = languageMap.get(toLang);

        if (fromLanguageSDK != null && toLanguageSDK != null) {
            // 设置ovs相关的参数
            Logger2.logError("设置 ovs 语种 form %s, to %s, is auto %s", fromLanguageSDK.getOvsName(), toLanguageSDK.getOvsName(), fragment.isNetworkAvailable());
            SpeechManager.getInstance().configureLanguages(fromLanguageSDK.getOvsName(), toLanguageSDK.getOvsName(), fragment.isNetworkAvailable(), AppConfig.getInstance().getRunInfo().getOvsMode());

            // 设置设备相关的参数
            Logger2.logError("设置设备 语种  form %s , to %s", fromLang, toLang);
            SparkSDK.setLanguage(
                    fromLang, toLang,
                    new BoolCmdAckListenerSecond(
                            this
                    )
            );
        }
    }

    @Override
    public void onRequest(String sid, String parames, String destText, String tts, boolean offlineMode) {
        Logger2.logError("翻译 ovs >>>> 翻译✅✅✅ sid: %s , mtResult %s, srcText %s, ttsParam %s ; isOffline %s", sid, parames, destText, tts, offlineMode);
        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.TTsIng);


        this.sid = sid;
        this.mtResult = parames;
        this.srcText = destText;
        this.ttsParam = tts;
        this.offlineMode = offlineMode;


        // 离线直接调用 处理数据
        if (offlineMode) {
            TranslatorHistoryView view = getView();
            if (view != null) {
                view.dismissDialog();
            } else {
                Logger2.logObject("hide dialog view is null");
            }
            handleTranslationResult(sid, parames, destText, tts, offlineMode);
        }
    }

    @Override
    public void onAudio(byte[] byteArray) {
        Logger2.logError("翻译 ovs tts >>>> 翻译✅✅✅");

        ttsReady = true;
        this.ttsData = byteArray;
        TranslatorHistoryView view = getView();
        if (view != null) {
            view.dismissDialog();
        } else {
            Logger2.logObject("hide dialog view is null");
        }
        // With ttsReady now true, handleTranslationResult plays the synthesized bytes directly
        // instead of picking an engine. It relies on the fields cached by onRequest, so that
        // callback must run before this one.
        handleTranslationResult(sid, mtResult, srcText, ttsParam, offlineMode);
    }

    @Override
    public void onEnd() {
        Logger2.logError("翻译 ovs tts >>>> 翻译❌❌❌");

        ttsReady = false;
        TranslatorHistoryView view = getView();
        if (view != null) {
            view.dismissDialog();
        } else {
            Logger2.logObject("hide dialog view is null");
        }
        // With ttsReady false, handleTranslationResult falls through to the cached-file, offline
        // or online engine path, using the fields cached by onRequest.
        handleTranslationResult(sid, mtResult, srcText, ttsParam, offlineMode);
    }

    /**
     * Sends each chunk to a playback observer on the io scheduler, passing startOrOver along.
     * Nothing is streamed when the support type is Local, because that path plays the cached file
     * instead.
     */
    @Override
    public void onAudioReady(byte[] chunk, int startOrOver, TtsType version) {
        // 本地音频 下面的朝着 不需要处理了
        if (TTSFactory.getInstance().getSupportType() == TTSFactory.SupportType.Local) {
            Logger2.logError("翻译 当前是本地音频");
            return;
        }

        Observable.just(chunk)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new PlayBytesObserver(
                        this, startOrOver
                ));
    }

    /**
     * Configures the speech facade for param1 to param2 and updates the titles and the stored
     * pair. When from is home the order is kept; any other value shows and stores them reversed.
     * Example: (A, B, home) stores from A, to B, while (A, B, menu) stores from B, to A. With no
     * map or a missing entry, nothing changes.
     */
    public void applyLanguageParams(String param1, String param2, String from) {
        if (languageMap == null) {
            Logger2.logError("languageMap == null");
            return;
        }
        LanguageDto fromLanguageSDK = languageMap.get(param1);
        LanguageDto toLanguageSDK = languageMap.get(param2);

        if (fromLanguageSDK != null && toLanguageSDK != null) {
            Logger2.logError("设置ovs 参数 from %s to %s", fromLanguageSDK.getOvsName(), toLanguageSDK.getOvsName());
            SpeechManager.getInstance().configureLanguages(fromLanguageSDK.getOvsName(), toLanguageSDK.getOvsName(), fragment.isNetworkAvailable(), AppConfig.getInstance().getRunInfo().getOvsMode());

            if (!from.equals("home")) {
                getView().showSpeakText(
                        fromLanguageSDK.getLanguageName()
                );
                getView().showSearchResult(
                        toLanguageSDK.getLanguageName()
                );

                Logger2.logError("设置 title 显示 from %s to %s", toLanguageSDK.toString(), fromLanguageSDK.toString());

                fragment.putValue("fromLanguage", param2);
                fragment.putValue("toLanguage", param1);
            } else {
                getView().showSearchResult(
                        fromLanguageSDK.getLanguageName()
                );
                getView().showSpeakText(
                        toLanguageSDK.getLanguageName()
                );

                Logger2.logError("设置 title 显示 from %s to %s", fromLanguageSDK.toString(), toLanguageSDK.toString());

                fragment.putValue("fromLanguage", param1);
                fragment.putValue("toLanguage", param2);
            }
        }
    }

    /**
     * A disconnect also resets the ASR state to None, so a session cut off mid-way does not block
     * later device presses. Connected without network hands over to checkConnectionState.
     */
    public void onConnectStatusChanged(ConnectStatusType connectStatusType) {
        Logger2.logError("TranslatorPresenter 当前 设备连接状态变化 %s, isConnect %s", connectStatusType, SparkSDK.isConnect());


        if (!SparkSDK.isConnect()) {
            AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.None);

            getView().refreshList();
            getView().resetList();
            getView().setSelectable(true);
            return;
        }


        // 是否外网可用
        if (fragment.isNetworkAvailable()) {
            getView().clearSelection();
        } else {
            checkConnectionState();
        }
    }

    /**
     * Only type 0 is forwarded as a second-generation press. Type 1, which onParsePointPush itself
     * posts, is not forwarded, so that event does not loop back.
     */
    public void onPointPush(PushEvent pushEvent) {
        if (pushEvent.getType() == 0) {
            onParsePointPush(BleDeviceVersion.Version2, pushEvent.getUuid());
        }
    }

    @Override
    public void onError2(TtsType ttsType, Throwable throwable) {
        // On a synthesis failure, the callback is ignored when currentRecord has no source text.
        // Otherwise the state is reset. If the engine was the OVS_SDK type, tryOvsSdkTts takes
        // over and the rest is skipped; in all other cases the row is shown, text is sent and an
        // error sound is played. A failure to play the sound is only logged.
        Logger2.logError("翻译 tts >>>> ❌❌❌ type %s , info %s , type %s", ttsType.getInfo(), throwable.getMessage(), TTSFactory.getInstance().getSupportType());

        // 没有翻译数据
        if (currentRecord.getSrc() == null || currentRecord.getSrc().isEmpty()) {
            Logger2.logError("这里上一条可能已经被销毁了 不触发下面的逻辑了");
            return;
        }

        AuthManager.getInstance().writeTtsLog(String.format("翻译 tts >>>> ❌❌❌ type %s , info %s , type %s", ttsType.getInfo(), throwable.getMessage(), TTSFactory.getInstance().getSupportType()));

        AppConfig.getInstance().getRunInfo().setAsrState(AsrEnum.None);

        if (tryOvsSdkTts(throwable.getMessage())) {
            return;
        }


        // 添加 monitor adapter状态
        addListeningItem();
        // 发送数据给设备
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            // 跟具id 获取到ms key
            String msKeyFrom = languageIdMap.get(currentRecord.getFromLanguage());
            String msKeyTo = languageIdMap.get(currentRecord.getToLanguage());
            SparkSDK.sendTextToDevice(
                    currentRecord.getUid(), DevUseType.TRANSLATOR, msKeyFrom == null ? "" : msKeyFrom.split("-")[0], msKeyTo == null ? "" : msKeyTo.split("-")[0],
                    currentRecord.getSrc(),
                    currentRecord.getDest()
                    , currentRecord.isOffline()
            );
        }
        // 播放错误提示音
        try {
            SparkSDK.playG722ToDev(fragment.getResources().openRawResource(TTSEnum.TTS_ERROR.getTtsId()));
        } catch (Throwable e) {
            Logger2.logInfo("⚠️ TranslatorPresenter onTTSError error %s", e.getMessage());
        }

    }

    /**
     * Returns true whenever the failed type was OVS_SDK, whether the retry starts or itself fails,
     * so onError2 runs its own error path only for other types. The retry parses the error message
     * as TTsParamsBean JSON, overrides the voice from the target language entry and speaks the
     * record's translation. The support type is switched first, so a second failure is no longer
     * OVS_SDK and is not retried again.
     */
    public final boolean tryOvsSdkTts(String message) {

        // 尝试 fallback 到 MS TTS
        if (TTSFactory.getInstance().getSupportType() == TTSFactory.SupportType.OVS_SDK) {
            try {
                Logger2.logError("翻译 tts >>> 之前是sdk  发生异常 现在切换成微软再试一次");
                TTSFactory.getInstance().setSupportType(TTSFactory.SupportType.Bing);

                TTsParamsBean params = gson.fromJson(message, TTsParamsBean.class);

                String msKey = languageIdMap.get(currentRecord.getToLanguage());
                Logger2.logError("翻译 tts >>> 更具sdk 返回的 to %s, 获取到 languageId %s", currentRecord.getToLanguage(), msKey);
                LanguageDto languageSetSDK = languageMap.get(msKey);
                Logger2.logError("翻译 tts >>> 更具languageId %s 查询到的配置参数 %s", msKey, (languageSetSDK == null ? "is null" : languageSetSDK.toString()));


                // 修改参数到发言者对象
                params.setGender(languageSetSDK.getGender());
                // 修改参数到发言者对象
                params.setName(languageSetSDK.getVoice());
                params.setCode(languageSetSDK.getMsKey());

                TTSFactory.getInstance().startTts(params);
                TTSFactory.getInstance().speakText(fragment.getContext(), currentRecord.getDest());
            } catch (Throwable e) {
                Logger2.logError("翻译 tts >>> 发生异常  播报错误的tts %s", e.getMessage());
                addListeningItem();
                // 发送数据给设备
                if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
                    // 跟具id 获取到ms key
                    String msKeyFrom = languageIdMap.get(currentRecord.getFromLanguage());
                    String msKeyTo = languageIdMap.get(currentRecord.getToLanguage());
                    SparkSDK.sendTextToDevice(
                            currentRecord.getUid(), DevUseType.TRANSLATOR, msKeyFrom == null ? "" : msKeyFrom.split("-")[0], msKeyTo == null ? "" : msKeyTo.split("-")[0],
                            currentRecord.getSrc(),
                            currentRecord.getDest()
                            , currentRecord.isOffline()
                    );
                }
                SparkSDK.playG722ToDev(fragment.getResources().openRawResource(TTSEnum.TTS_ERROR.getTtsId()));
            }
            return true;
        }

        return false;
    }

    /**
     * These static accessors return the presenter's live objects rather than copies, so changes
     * made through them affect the presenter's state.
     */
    public static TranslatorFragment getFragment(TranslatorPresenter presenter) {
        return presenter.fragment;
    }

    /**
     * Returns the presenter's model object, the one the row and file methods above call.
     */
    public static TranslatorModel getMerger(TranslatorPresenter presenter) {
        return presenter.model;
    }

    public static ArrayList<TranslatorDBModel> getTranslationList(TranslatorPresenter presenter) {
        return presenter.translationList;
    }

    public static MultipleItemQuickAdapter getAdapter(TranslatorPresenter presenter) {
        return presenter.adapter;
    }

    public static TranslatorDBModel getCurrentRecord(TranslatorPresenter presenter) {
        return presenter.currentRecord;
    }
}
