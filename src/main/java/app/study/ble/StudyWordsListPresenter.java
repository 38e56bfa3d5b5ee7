/*
 * Drives the word list screen before a study session: it loads words, tracks select-all state,
 * reports device and network status and decides whether study may start. startStudy runs a chain
 * of checks before committing the selected words: device connected, network up, a selection map
 * present, firmware known and high enough, and ASR state None. A failing check shows a message,
 * returns silently, or starts a device or firmware query. bindActivity must run before
 * loadWordList, startStudy and checkFirmwareUpdate, which use the stored activity.
 */
package app.study.ble;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.StudyWordsListAct;
import com.welnonix.model_study.adapter.StudyWordsListAdapter;
import com.welnonix.model_study.bean.CheckBean;
import com.welnonix.model_study.dto.WordsListDto;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_base.enums.AsrEnum;

import app.study.api.CheckView;
import app.study.api.StudyWordsListContract;
import app.config.store.AppConfig;
import app.ble.log.SparkLog;
import app.mvp.BasePresenter;
import app.study.net.StudyRemote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StudyWordsListPresenter extends BasePresenter<StudyRemote, CheckView> implements StudyWordsListContract {

    public StudyWordsListAct activity;
    public ArrayList<WordsListDto> wordList;
    public StudyWordsListAdapter adapter;
    /**
     * Maps positions in wordList to a flag, and startStudy reads only the keys. The field stays
     * null until it is set through setSelectedIds.
     */
    public ConcurrentHashMap<Integer, Boolean> selectedIds;
    /**
     * Changed only by toggleSelectAll, and only when an adapter exists.
     */
    public boolean allSelected = false;

    // 供回调类访问的静态方法
    public static StudyWordsListAct getActivity(StudyWordsListPresenter presenter) {
        return presenter.activity;
    }

    public static ArrayList getWordList(StudyWordsListPresenter presenter) {
        return presenter.wordList;
    }

    public static StudyWordsListAdapter getAdapter(StudyWordsListPresenter presenter) {
        return presenter.adapter;
    }

    public static void runFirmwareCheck(StudyWordsListPresenter presenter) {
        presenter.checkFirmwareUpdate();
    }

    public static ArrayList setWordList(StudyWordsListPresenter presenter, ArrayList wordList) {
        presenter.wordList = wordList;
        return wordList;
    }

    public static StudyWordsListAdapter setAdapter(StudyWordsListPresenter presenter, StudyWordsListAdapter adapter) {
        presenter.adapter = adapter;
        return adapter;
    }

    public static ConcurrentHashMap setSelectedIds(StudyWordsListPresenter presenter, ConcurrentHashMap selectedIds) {
        presenter.selectedIds = selectedIds;
        return selectedIds;
    }

    @Override
    public void release() {

    }

    /**
     * 绑定Activity
     */
    public void bindActivity(StudyWordsListAct activity) {
        this.activity = activity;
        // Hides the result area and resets the rank with two zeros until data arrives.
        getView().hideResult();
        getView().showRank(0, 0);
    }

    /**
     * 获取单词列表
     */
    public void loadWordList(int textbook_id, int textbook_type, int lesson_type, int lesson_id) {
        activity.showLoadingDialog();
        SparkLog.warn("学习 获取单词列表 textbook_id %s; textbook_type %s; lesson_type %s ; version %s",
                textbook_id, textbook_type, lesson_type, lesson_id);
        model.loadWordsList(activity, textbook_id, textbook_type, lesson_type, lesson_id,
                new WordsListLoadCallback(this, lesson_type));
    }

    /**
     * 点击开始学习: 检查连接、网络和固件版本后提交选择的单词
     */
    public void startStudy(StudyWordsListAct studyWordsListAct, int textbookId, int textbookType, int lessonType, int version) {
        SparkLog.warn("学习 点击开始学习 textbook_id %s; textbook_type %s; lesson_type %s; version %s",
                textbookId, textbookType, lessonType, version);
        // Each failed check returns at once. The device link is checked before the network, so
        // with both down only the connection message shows.
        if (!SparkSDK.isConnect()) {
            getView().showCheckMessage(studyWordsListAct.getStringById(R.string.study_no_connect));
            return;
        }

        if (!studyWordsListAct.isNetworkAvailable()) {
            getView().showCheckMessage(studyWordsListAct.getStringById(R.string.study_waring_net_work));
            return;
        }

        // A null map means no selection was ever set. An existing but empty map is caught later,
        // after the firmware checks.
        if (selectedIds == null) {
            getView().showCheckMessage(activity.getStringById(R.string.study_words_list_please_select_words));
            return;
        }

        String firm_version = AppConfig.getInstance().getDevInfo().getFirmVersion();
        // If no firmware version is cached, the device is asked for it and this call ends without
        // committing anything.
        if (null == firm_version) {
            SparkSDK.getFirmVersion(new ScriptCommandCallback(this));
            return;
        }

        SparkLog.warn("点击开始学习 firm %s", firm_version);
        // Dots are stripped and the digits are read as one integer. For example, 1.0.048 becomes
        // 10048, which is below 10049 and stops study, while 1.0.049 gives 10049 and passes. A
        // string with any other non-digit character throws NumberFormatException.
        if (Integer.valueOf(firm_version.replace(".", "")) < 10049) {
            SparkLog.warn("开始学习 固件版本低于 49 不给使用");
            // Below the threshold, the update check runs instead. It first fetches the resource
            // version if none is cached, because the check sends both versions.
            if (AppConfig.getInstance().getDevInfo().getResVersion() == null) {
                SparkSDK.getResVersion(new ResVersionCallback(this));
            } else {
                checkFirmwareUpdate();
            }
            return;
        }

        AsrEnum asr = AppConfig.getInstance().getRunInfo().getAsrState();
        // Any ASR state other than None blocks study with only a log line and no message to the
        // user.
        if (asr != AsrEnum.None) {
            SparkLog.warn("当前的状态是 %s 不能进入学习", asr);
            return;
        }

        // Each key is an index into wordList. The words follow the map's iteration order, which
        // ConcurrentHashMap does not tie to index order.
        Iterator<Map.Entry<Integer, Boolean>> iterator = selectedIds.entrySet().iterator();
        ArrayList selectedWords = new ArrayList();

        while (iterator.hasNext()) {
            int index = iterator.next().getKey();
            WordsListDto dto = (WordsListDto) wordList.get(index);
            selectedWords.add(dto);
        }

        SparkLog.warn("学习 选择的词语有 %s", selectedWords);
        if (selectedWords.size() == 0) {
            getView().showCheckMessage(activity.getStringById(R.string.study_words_list_please_select_words));
            return;
        }

        SparkLog.warn("学习 准备将需要学习的单词提交到服务器");
        activity.showLoadingDialog();
        // The callback keeps the selected words and request values, which are needed again when
        // the study screen opens.
        model.commitWordList(activity, selectedWords, textbookId, textbookType, lessonType, version,
                new StudyCommitCallback(this, selectedWords, studyWordsListAct, textbookId, textbookType, lessonType));
    }

    /**
     * 如果是固件版本低于49不给使用的逻辑处理, 接着检查更新;
     */
    public final void checkFirmwareUpdate() {
        SparkLog.warn("学习 开始检查固件更新");
        // Reads both versions from the shared device info at call time. The firmware version is
        // also handed to the callback.
        activity.showLoadingDialog();
        String firmware_version = AppConfig.getInstance().getDevInfo().getFirmVersion();
        model.checkVersion(activity, firmware_version,
                AppConfig.getInstance().getDevInfo().getResVersion(),
                new CheckCallback(this, firmware_version));
    }

    /**
     * 切换全选状态
     */
    public void toggleSelectAll() {
        SparkLog.warn("学习 当前状态是 %s", allSelected ? "全选状态" : "未全选状态");
        // Without an adapter nothing changes, not even the flag.
        if (adapter == null) {
            SparkLog.warn("学习 没有适配器");
            return;
        }

        if (allSelected == false) {
            SparkLog.warn("学习 全选");
            allSelected = true;
            getView().setChecked(true);
            adapter.selectAll();
        } else {
            SparkLog.warn("学习 全选取消");
            allSelected = false;
            getView().setChecked(false);
            adapter.deselectAll();
        }
    }

    /**
     * 检查网络状态
     */
    public void checkNetworkState(StudyWordsListAct studyWordsListAct) {
        // A lost device link takes precedence over a lost network. The visible flag is true for
        // the device case and false for the network case, and reset runs only when both are
        // available.
        if (!SparkSDK.isConnect()) {
            getView().showTitle(studyWordsListAct.getStringById(R.string.study_waring_disconnect));
            getView().setVisibleFlag(true);
            return;
        }

        if (!studyWordsListAct.isNetworkAvailable()) {
            getView().showTitle(studyWordsListAct.getStringById(R.string.study_waring_net_work));
            getView().setVisibleFlag(false);
            return;
        }

        getView().reset();
    }

    /**
     * 进入固件更新页面
     */
    public void navigateToUpdate(CheckBean checkBean) {
        // The device version picks the update route. Version1 gets the res and firm values; every
        // other version gets the kernel and rootfs values.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
            ARouter.getInstance().build("/dev_update/act")
                    .withString("res", checkBean.getResult().getRes())
                    .withString("firm", checkBean.getResult().getFirm())
                    .navigation();
        } else {
            ARouter.getInstance().build("/wifi/act")
                    .withString("kernel", checkBean.getResult().getKernel())
                    .withString("rootfs", checkBean.getResult().getRootfs())
                    .navigation();
        }
    }

}
