/*
 * Runs one study session across three sides: the device's BLE study commands through SparkSDK,
 * speech recognition through SpeechManager, and server scoring through the model. init reads the
 * lesson type and word list from the intent, creates a StudyFlowController and registers for
 * device audio. The controller then calls back at each step, and each callback sends text to the
 * device and updates the view. A recognized answer or a tapped option is committed for a score,
 * the result is stored on the controller, and nextStep advances it. The session ends through
 * onScriptEnd or through an interruption path that uploads progress up to wordIndex first.
 */
package app.study.ble;

import android.os.Bundle;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.activity.StudyShareAct;
import com.welnonix.model_study.bean.StudyAsrCommitBean;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.welnonix.model_study.dto.WordsListDto;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.SdkModel;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleStudyListener;
import com.dordeza.model_base.enums.AsrEnum;

import app.ble.cmd.holder.StatusCallback;
import app.ble.manager.SparkBleManager;
import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.event.model.ConnectStatusEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.StudyFinishListActEvent;
import app.event.model.StudyWordsSizeEvent;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.startup.CountdownTimer;
import app.study.api.ListCallback;
import app.study.api.StudyResultView;
import app.study.lesson.StudyFlowController;
import app.study.net.StudyIngRepository;
import app.tts.engine.TaskListener;
import app.voice.facade.SpeechManager;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中界面的 presenter
 */
public class StudyIngPresenter extends BasePresenter<StudyIngRepository, StudyResultView> implements ListCallback, StudyFlowController.StudyListener, TaskListener, OnBleStudyListener {


    /**
     * Index of the option the user tapped. onOptionClicked sets it, and onASRStudyData submits it
     * when the device's audio ends after that tap.
     */
    public int optionIndex;
    // 当前正在执行的单词 index //
    public int wordIndex = -1;
    public StudyIngAct activity;
    /**
     * Time of the last device pause press; onTtsStopped ignores presses that come within 100 ms of
     * the one before.
     */
    public long lastPauseTime;
    /**
     * Word currently being recorded, set in onRecordStarted and sent with every score commit,
     * whether it comes from recognition or from a tapped option.
     */
    public WordsListDto currentWord;

    /**
     * Only lesson types 0 and 1 hide the start view here; other types leave the view unchanged.
     */
    @Override
    public void onJudgeStart() {
        Logger2.logError("🐷 开场白结束了");
        if (lessonType == 0 || lessonType == 1) {
            getView().hideStart();
        }
    }

    @Override
    public void onAsrFailed() {
        Logger2.logError("🐷 显示tts 发生异常的弹窗");
        getView().showSummary();
    }

    /**
     * Sends the closing text to the device; types 1, 3 and 4 share one message, and any other
     * lesson type sends nothing.
     */
    @Override
    public void onScoreMatched() {
        if (lessonType == 0) {
            SparkSDK.studyFinish("今天的任务完成啦");
        } else if (lessonType == 1) {
            SparkSDK.studyFinish("本次评测结束啦!\n" +
                    "欢迎继续来挑战哦！");
        } else if (lessonType == 3) {
            SparkSDK.studyFinish("本次评测结束啦!\n" +
                    "欢迎继续来挑战哦！");
        } else if (lessonType == 4) {
            SparkSDK.studyFinish("本次评测结束啦!\n" +
                    "欢迎继续来挑战哦！");
        }
    }

    /**
     * Called for each audio chunk the device sends once init has registered this presenter. Every
     * chunk goes to SpeechManager with its index and end flag before any state changes.
     */
    @Override
    public void onASRStudyData(int version2DataIndex, byte[] data, boolean isDataOver) {
        Logger2.logError("🐷 喂给sdk 的学习数据 index %s data.length %s isFinish %s", version2DataIndex, data.length, isDataOver);
        SpeechManager.getInstance().writeStudyAudio(isDataOver, data, version2DataIndex);

        // Cleared on every chunk and set only on the final one, so onOptionClicked can tell
        // whether the device's audio has already ended.
        isBleDataOver = false;
        if (isDataOver) {
            isBleDataOver = true;
            isRecording = false;
            // A pending exit takes precedence over a pending option tap: progress is uploaded and
            // the page leaves without submitting the tap.
            if (isExitPending) {
                Logger2.logObject("🐷 准备推出学习模式 但是数据已经开始了 现在数据结束了 推出");
                submitProgressAndExit(activity);
                return;
            }

            // A tap that came while audio was still streaming is completed here: the start view
            // returns and the stored optionIndex is submitted.
            if (isByUserStop) {
                Logger2.logError("🐷 主动停止app录音UI");
                getView().showStart();
                onOptionSelected(String.valueOf(optionIndex));
            }
        }
    }

    /**
     * 设备暂停命令触发 如果当前有录音的情况下点击无效
     */
    @Override
    public void onTtsStopped() {
        if (helper == null) {
            return;
        }
        if (isRecording) {
            Logger2.logError("🐷 当前正在录音 点按无效");
            return;
        }
        // An ignored press still resets lastPauseTime, so each press is measured from the one just
        // before it. After a valid press at 0 ms, presses at 60 ms and 120 ms are both ignored,
        // and one at 250 ms acts. The first press always acts because lastPauseTime starts at 0.
        long currTime = System.currentTimeMillis();
        long tempTime = currTime - lastPauseTime;
        if (tempTime > 100) {
            Logger2.logError("🐷 学习过程中收到设备的暂停命令 当前脚本的状态 %s", helper.isPaused() ? "暂停" : "执行中");
            if (!helper.isPaused()) {
                SparkSDK.playTTSStop();
            }
            lastPauseTime = currTime;
            // Passing the current paused flag makes this a toggle. A paused controller gets isRun
            // true, so it is unpaused and stepped on; a running one gets isRun false and is
            // paused. The device and the view then receive the new state.
            setScriptRunning(helper.isPaused());
            SparkSDK.studyPause(helper.isPaused());
            getView().setLoading(helper.isPaused());
        } else {
            lastPauseTime = currTime;
            Logger2.logError("🐷 只有暂停 的间隔大于 1000 才是有效的 ");
        }
    }

    /**
     * Detaches the controller so that late callbacks which check for a null helper stop acting.
     * The SDK then returns to translator mode with no ASR state.
     */
    public void release2() {
        if (helper != null) {
            helper.setPaused(true);
            helper.setHelperListener(null);
            helper = null;
        }
        Logger2.logError("🐷 界面销毁 退出录音 && 状态改成翻译状态");
        AppConfig.getInstance().getRunInfo().setAsrEnum(AsrEnum.None);
        SparkBleManager.getInstance().setSdkModel(SdkModel.TRANSLATOR);
        // isNeedExit is cleared by onScriptEnd after a successful upload, or set through
        // setExitGuard. While it is true, the device is told here to leave study mode, and the
        // reply is ignored.
        if (isNeedExit) {
            Logger2.logObject("防止直接杀死app  还是在学习界面");
            SparkSDK.studyOut(new OnCmdListener<Boolean>() {
                @Override
                public void onSuccess(Boolean s) {
                }

                @Override
                public void onFailed(Throwable throwable) {
                }
            });
        }
    }

    /**
     * 退出学习模式并关闭界面
     */
    public final void exitStudyMode() {
        // When disconnected, the page closes at once. Otherwise it closes after studyOut replies,
        // whether the command succeeded or failed.
        if (!SparkSDK.isConnect()) {
            Logger2.logObject("🐷  连接是断开的  直接退出就行了");
            activity.finish();
            return;
        }
        SparkSDK.studyOut(new OnCmdListener<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                activity.finish();
            }

            @Override
            public void onFailed(Throwable throwable) {
                activity.finish();
            }
        });
    }

    /**
     * 学习完成 打开分享页 并退出学习模式
     */
    public final void showShareAndExit() {
        // The share page gets the URL built by the model and the title from this activity's own
        // "title_name" extra; it is opened before exitStudyMode finishes this activity.
        String url = model.buildParamsUrl(activity);
        Logger2.logError("🐷 学习完成获取需要显示的网页url %s", url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title_name", activity.getIntent().getStringExtra("title_name"));
        activity.navigateTo(StudyShareAct.class, bundle);
        exitStudyMode();
        EventBus.getDefault().post(StudyFinishListActEvent.newBuilder().build());
    }

    /**
     * 当前的学习类型
     */
    public int lessonType;
    /**
     * Created in init and set to null by release2. onTtsStopped, the recognition callbacks and
     * onSubmitFailed return early while it is null.
     */
    public StudyFlowController helper;
    /**
     * 当前是否正在录音
     */
    public boolean isRecording;
    /**
     * ble 端是否传递完数据
     */
    public boolean isBleDataOver;

    /**
     * The listener, lessonType and wordList are all set before startLesson, so controller
     * callbacks that branch on lessonType or use wordList find them ready. A missing "lesson_type"
     * extra gives type 0.
     */
    public void init(StudyIngAct activity) {
        this.activity = activity;

        helper = new StudyFlowController();
        helper.setHelperListener(this);
        lessonType = activity.getIntent().getIntExtra("lesson_type", 0);

        wordList = (ArrayList<WordsListDto>) activity.getIntent().getSerializableExtra("data");
        helper.startLesson(activity, lessonType, wordList);
        // 注册 ble 学习数据返回的监听 //
        SparkSDK.registerStudyData(this);
    }

    /**
     * Words from the "data" extra; its size is the total passed to the view with each shown answer
     * or score.
     */
    public ArrayList<WordsListDto> wordList;

    public boolean isNeedExit = true;
    /**
     * ble 数据结束后是否需要退出学习
     */
    public boolean isExitPending;


    /**
     * 学习过程中中途 手动推出 才上传
     */
    public final void submitProgressAndExit(StudyIngAct activity) {
        // Uploads progress up to wordIndex, which is still -1 if no word was judged. The loading
        // dialog is dismissed at once, and again if the upload fails (UploadExitCallback).
        Logger2.logError("🐷 中途退出 提交已经学习的单词到服务端 wordIndex %s", wordIndex);
        //根据wordindex 提交已经学习了的单词
        activity.dismissLoadingDialog();
        model.quitWords(activity, (ArrayList<WordsListDto>) activity.getIntent().getSerializableExtra("data"), wordIndex, new UploadExitCallback(this, activity));
    }


    /**
     * Normal end of the script: progress up to wordIndex is uploaded. On success, the word-count
     * event is posted and the share page opens. On failure, study mode is left without a share
     * page.
     */
    @Override
    public void onScriptEnd() {
        Logger2.logError("🐷 提交已经学习的单词到服务端 wordIndex %s", wordIndex);
        //根据wordindex 提交已经学习了的单词
        model.quitWords(activity, (ArrayList<WordsListDto>) activity.getIntent().getSerializableExtra("data"), wordIndex, new ResultCallback() {
            @Override
            public void onSuccess(Object bean) {
                // Cleared before showShareAndExit, because exitStudyMode already sends studyOut
                // and release2 would otherwise send it again.
                isNeedExit = false;
                Logger2.logError("🐷 列表提交学习进度成功");
                EventBus.getDefault().post(StudyWordsSizeEvent.newBuilder().build());
                showShareAndExit();
            }

            @Override
            public void onFailed(Throwable throwable) {
                Logger2.logError("🐷 列表提交学习进度异常" + throwable.getMessage());
                exitStudyMode();
            }
        });

    }


    @Override
    public void onStepBegin() {
        // Types 0 and 1 send their welcome text with second argument 0, and types 3 and 4 with 2.
        // Types 3 and 4 share one bottom line, and other values send nothing.
        if (lessonType == 0) {
            SparkSDK.studyUIWelcome(activity.getStringById(R.string.study_ing_welcome) + '\n' + activity.getStringById(R.string.study_ing_study_now), 0);
        } else if (lessonType == 1) {
            SparkSDK.studyUIWelcome(activity.getStringById(R.string.study_ing_study_are_you_can) + '\n' + activity.getStringById(R.string.study_ing_study_go_test), 0);
        } else if (lessonType == 3) {
            SparkSDK.studyUIWelcome(activity.getStringById(R.string.study_ing_study_type_3_top) + '\n' + activity.getStringById(R.string.study_ing_study_type_4_button), 2);
        } else if (lessonType == 4) {
            SparkSDK.studyUIWelcome(activity.getStringById(R.string.study_ing_study_type_4_top) + '\n' + activity.getStringById(R.string.study_ing_study_type_4_button), 2);
        }

        //默认不是暂停的
        model.updatePauseState(activity, false);
        //刷新列表
        getView().showWordList((ArrayList<WordsListDto>) activity.getIntent().getSerializableExtra("data"));
    }


    /**
     * Only types other than 0 and 1 show the meaning as a question on the device and the view.
     * Types 0 and 1 get the meaning together with the word in onWordReady.
     */
    @Override
    public void onMeanReady(int wordIndex, String mean, WordsListDto targetWord) {
        Logger2.logError("🐷 当前正在执行的mean %s wordIndex %s", mean, wordIndex);
        if (lessonType != 0 && lessonType != 1) {
            SparkSDK.studyWord(mean);
            getView().showAnswer(wordIndex, mean, wordList.size());
        }
    }


    /**
     * 发送开始录音命令
     */
    public final void startRecording(int wordIndex, int finalTime, WordsListDto targetWord) {
        // The reply to studyStart goes to WordStudyCallback, which is built with this presenter
        // and the same time, index and word.
        SparkSDK.studyStart(finalTime, new WordStudyCallback(this, finalTime, wordIndex, targetWord));
    }

    /**
     * isByUserStop is reset for each new word so that its recognition result is no longer dropped.
     * wordIndex is stored because every progress upload sends it. Types other than 0 and 1 show a
     * one-based label, e.g. index 2 shows 第3题.
     */
    @Override
    public void onWordJudged(int wordIndex, WordsListDto targetWord) {
        Logger2.logError("🐷 当前正在执行的单词 %s index %s", targetWord.getWord(), wordIndex);
        isByUserStop = false;
        this.wordIndex = wordIndex;
        if (lessonType == 0 || lessonType == 1) {
            getView().showTime(wordIndex);
        } else {
            SparkSDK.studyIndex("第" + (wordIndex + 1) + "题");
            getView().showScore(wordIndex, wordList.size());
        }
    }

    @Override
    public void onWordReady(int wordIndex, String word, WordsListDto targetWord) {
        Logger2.logError("🐷 当前正在执行的word %s wordIndex %s", word, wordIndex);
        if (lessonType == 0 || lessonType == 1) {
            SparkSDK.studyMean(targetWord.getBasic_mean(), targetWord.getWord());
        } else if (lessonType == 4) {
            SparkSDK.studyWord(word);
            getView().showAnswer(wordIndex, word, wordList.size());
        } else {
            SparkSDK.studyWord(word);
        }
    }

    /**
     * Recognition is prepared before the device is told anything: a fresh ASR engine is created
     * for each word, this presenter becomes its listener, the lesson type and target word are set,
     * and online mode is forced.
     */
    @Override
    public void onRecordStarted(int wordIndex, int finalTime, int lessonType, WordsListDto targetWord) {
        // 当前学习的单词 与数据 关联起来 //
        Logger2.logError("🐷 开始录音  time  %s less_type %s, word %s", finalTime, lessonType, targetWord.getWord());
        currentWord = targetWord;
        // 先发送UI 给白羊 再发送ble 数据 然后才能 asr 开始录音识别 //
        // 每次记得重置 //
        SpeechManager.getInstance().createAsrEngine();
        SpeechManager.getInstance().setOnAsrStudyListener(this);

        SpeechManager.getInstance().setAsrOption(lessonType, targetWord.getWord());
        // 学习模式 必须执行 在线 //
        SpeechManager.getInstance().forceOnlineMode();
        // Handed to the UI command below, so studyStart is sent from that command's callback
        // rather than right away.
        StatusCallback statusCallback = () -> {
            startRecording(wordIndex, finalTime, targetWord);
        };


        if (this.lessonType == 0 || this.lessonType == 1) {
            Logger2.logError("🐷 先发送UI 给白羊");
            SparkSDK.studyMean(targetWord.getBasic_mean(), targetWord.getWord(), statusCallback);
        } else {
            // Options for question wordIndex come from the "studyWordListCommitBean" extra, each
            // followed by a blank line; options A and B give "A\n\nB\n\n". The prompt is the word
            // for type 4 and the basic meaning otherwise. That choice reads the lessonType
            // parameter, while the branch above reads the field.
            List<StudyWordListCommitBean.ResultBean.QuestionListBean.OptionListBean> optionListBeans = ((StudyWordListCommitBean.ResultBean.QuestionListBean) ((StudyWordListCommitBean) activity.getIntent().getSerializableExtra("studyWordListCommitBean")).getResult().getQuestion_list().get(wordIndex)).getOption_list();
            //先发送UI 给白羊
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < optionListBeans.size(); i++) {
                stringBuilder.append(optionListBeans.get(i).getOption()).append("\n\n");
            }
            SparkSDK.studyOptions(lessonType == 4 ? targetWord.getWord() : targetWord.getBasic_mean(), stringBuilder.toString(), statusCallback);
        }
    }

    // 用来存储倒计时器 //
    public CountdownTimer timer;
    /**
     * Set by an option tap and reset for each new word. While it is set, recognition results are
     * dropped, and the end of the device's audio submits the tapped option.
     */
    public boolean isByUserStop;

    /**
     * Only Dismiss and ConnectFail act. The SDK returns to translator mode at once, but progress
     * is uploaded only while the activity is still alive.
     */
    public void onBleStatusChanged(ConnectStatusEvent event) {
        Logger2.logError("🐷 脚本执行过程中 ble 断开 %s", event.getConnectStatusType());
        if (event.getConnectStatusType() == ConnectStatusType.Dismiss || event.getConnectStatusType() == ConnectStatusType.ConnectFail) {
            SparkBleManager.getInstance().setSdkModel(SdkModel.TRANSLATOR);
            AppConfig.getInstance().getRunInfo().setAsrEnum(AsrEnum.None);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Logger2.logError("🐷 脚本执行过程中 ble 断开 开始上报学习进度");
                finishStudyPage(activity);
            }
        }
    }

    public void onNetworkLost(NetWorkStatusEvent event) {
        // Acts only when the network is really gone. The controller is paused, the running flag is
        // set as setScriptRunning sets it when pausing, and the device is told to leave study
        // mode; the page itself stays open.
        if (!activity.isNetworkAvailable()) {
            Logger2.logError("🐷 脚本执行过程中 网络 断开 %s", event);
            AppConfig.getInstance().getRunInfo().setRunning(true);
            if (helper != null) {
                helper.setPaused(true);
            }
            SparkSDK.studyOut(new OnCmdListener<Boolean>() {
                @Override
                public void onSuccess(Boolean s) {
                    Logger2.logError("ble 发送网络断开");
                }

                @Override
                public void onFailed(Throwable throwable) {
                    Logger2.logError(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Teardown is done in release2; this override does nothing.
     */
    @Override
    public void release() {
    }


    /**
     * Whether the device is connected or not, and whether studyOut succeeds or fails, every path
     * ends in submitProgressAndExit, which dismisses the dialog shown here.
     */
    public void finishStudyPage(StudyIngAct activity) {
        activity.showLoadingDialog();
        if (!SparkSDK.isConnect()) {
            Logger2.logObject("🐷 连接是断开的");
            submitProgressAndExit(activity);
        } else {
            SparkSDK.studyOut(new OnCmdListener<Boolean>() {
                @Override
                public void onSuccess(Boolean s) {
                    Logger2.logError("🐷 ble 发送退出学习成功 开始上报学习进度");
                    submitProgressAndExit(activity);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    Logger2.logObject("🐷 ble 发送退出学习失败了 开始上报学习进度");
                    submitProgressAndExit(activity);
                }
            });
        }
    }

    public void onOptionSelected(String optionIndexText) {
        // Throws NumberFormatException on non-numeric text; the callers here pass String.valueOf
        // of an int. The server gets a 1-based option, so index 0 is sent as "1". The scored reply
        // goes through onSubmitSucceeded, as a spoken answer's does: the result shows and the
        // lesson moves on. A failed request goes through onSubmitFailed.
        int optionIndex = Integer.valueOf(optionIndexText);
        Logger2.logError("🐷 请求用户点击结果 index [%s] 选项为[%s]", optionIndexText, String.valueOf(optionIndex + 1));
        model.commitWordScore("", new String[]{String.valueOf(optionIndex + 1)}, "", currentWord, activity, new ResultCallback<StudyAsrCommitBean>() {
            @Override
            public void onSuccess(StudyAsrCommitBean bean) {
                Logger2.logError("点击显示评分");
                onSubmitSucceeded(bean);
            }

            @Override
            public void onFailed(Throwable throwable) {
                onSubmitFailed(throwable);
            }
        });
    }


    /** 脚本暂停标志位 **/
    public void setScriptRunning(boolean isRun) {
        Logger2.logError("🐷 设置脚本 %s", isRun ? "开始" : "暂停");
        // 更新暂停状态 //
        helper.setPaused(!isRun);
        if (isRun) {
            Logger2.logError("🐷 设置脚本 %s", "开始 且 执行脚本");
            helper.nextStep(true);
        }
        // Both the run-info flag and the saved pause state get !isRun, so both are true while the
        // script is paused.
        AppConfig.getInstance().getRunInfo().setRunning(!isRun);
        model.updatePauseState(activity, !isRun);
    }

    /**
     * A tap ends recording early: the timer is cancelled, recognition stops, later results are
     * dropped through isByUserStop, and studyStop is sent with its reply ignored. The option is
     * submitted here only if the device's audio has already ended; otherwise onASRStudyData
     * submits it on the final chunk.
     */
    @Override
    public void onOptionClicked(int optionIndex) {
        Logger2.logError("🐷 用户点击了✋第[%s]个option", optionIndex + 1);
        Logger2.logError("🐷 停止asr");
        if (timer != null) {
            Logger2.logObject("🐷 停止定时器");
            timer.cancel();
        }
        isByUserStop = true;
        SpeechManager.getInstance().stopAsr();
        Logger2.logError("🐷 主动停止录音");
        this.optionIndex = optionIndex;
        SparkSDK.studyStop(new OnCmdListener<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
        if (isBleDataOver) {
            Logger2.logError("🐷 主动停止app录音UI isBleDataOver == true");
            getView().showStart();
            onOptionSelected(String.valueOf(optionIndex));
        }
    }


    /**
     * Dropped when an option was already tapped or after release2. Otherwise seResult, nbest and
     * sid are committed with currentWord, through the same handlers a tapped option uses.
     */
    @Override
    public void onSuccess(String sid, String srcText, String seResult, String[] nbest) {
        Logger2.logError("🐷 ✅✅✅ 测试数据识别成功 sid %s ; srcText %s ; seResult %s; nbest %s", sid, srcText, seResult, nbest);
        if (isByUserStop) {
            Logger2.logError("🐷 ⚠️已经点击了界面 现在asr 回来无效");
            // 已经点击了跳下一个 现在收到 asr 无效 //
            return;
        }
        if (helper == null) {
            return;
        }
        model.commitWordScore(seResult, nbest, sid, currentWord, activity, new ResultCallback<StudyAsrCommitBean>() {
            @Override
            public void onSuccess(StudyAsrCommitBean bean) {
                onSubmitSucceeded(bean);
            }

            @Override
            public void onFailed(Throwable throwable) {
                onSubmitFailed(throwable);
            }
        });


    }

    /**
     * Network failures and non-zero ret replies both end here. Types other than 0 and 1 show an
     * empty result, then the controller records a failed answer and moves on, so the lesson
     * continues.
     */
    public final void onSubmitFailed(Throwable throwable) {
        Logger2.logError("🐷 ❌❌❌ 学习数据网络请求提交失败 " + " %s ;" + " ", throwable.getMessage());
        if (helper == null) {
            return;
        }
        if (lessonType != 0 && lessonType != 1) {
            getView().showAsrResult(null);
        }
        helper.setAsrSuccess(false);
        helper.nextStep(true);
    }

    public final void onSubmitSucceeded(StudyAsrCommitBean bean) {
        // A non-zero ret is handled as a failed submission, so the script advances marked as failed.
        if (bean.getRet() != 0) {
            // 管理端数据 异常 //
            onSubmitFailed(new Exception("ret " + bean.getRet()));
            return;
        }
        Logger2.logError("🐷 ✅ 学习数据网络请求提交成功 ");

        // Types 0 and 1 turn the score into device stars: 65 gives 4, 43 gives 2, 1 gives 1, and 0
        // or less gives 0. Other types show the whole reply instead.
        if (lessonType == 0 || lessonType == 1) {
            int score = bean.getResult().getScore();
            //>= 73  5 // [63-73) 4 // [53-63) 3 // [43-53) 2 [1 - 43] 1 0 不显示//
            int star = 0;
            if (score >= 73) {
                star = 5;
            } else if (score >= 63) {
                star = 4;
            } else if (score >= 53) {
                star = 3;
            } else if (score >= 43) {
                star = 2;
            } else if (score >= 1) {
                star = 1;
            }
            SparkSDK.studyStar(star);
            getView().showIndex(bean.getResult().getScore());
        } else {
            getView().showAsrResult(bean);
        }

        // Success, the reply audio and the score are stored on the controller before it is stepped
        // on.
        helper.setAsrSuccess(true);
        helper.setTtsUrl(bean.getResult().getRet_audio());
        helper.setScore(bean.getResult().getScore());
        helper.nextStep(true);
    }

    /**
     * Recognition failure is handled like a failed submission, but nothing is committed to the
     * server.
     */
    @Override
    public void onFailure(int code, String sid) {
        Logger2.logError("🐷 ❌❌❌ 学习数据识别失败 code %s ; sid %s ; ", code, sid);
        if (helper == null) {
            return;
        }

        if (lessonType != 0 && lessonType != 1) {
            getView().showAsrResult(null);
        }
        helper.setAsrSuccess(false);
        helper.nextStep(true);
    }

    /**
     * Always returns true, ignoring the values it is given.
     */
    @Override
    public boolean onVersion2StudyInit(String iFlyAppId, String iFlyASRUrl, String iFlyApiKey, int result, String msg) {
        return true;
    }

    // 供回调类访问的静态方法
    public static StudyFlowController getHelper(StudyIngPresenter presenter) {
        return presenter.helper;
    }

    public static StudyIngAct getActivity(StudyIngPresenter presenter) {
        return presenter.activity;
    }

    public static int getLessonType(StudyIngPresenter presenter) {
        return presenter.lessonType;
    }

    public static ArrayList<WordsListDto> getWordList(StudyIngPresenter presenter) {
        return presenter.wordList;
    }

    public static CountdownTimer getTimer(StudyIngPresenter presenter) {
        return presenter.timer;
    }

    public static void setTimer(StudyIngPresenter presenter, CountdownTimer timer) {
        presenter.timer = timer;
    }

    public static boolean isRecording(StudyIngPresenter presenter) {
        return presenter.isRecording;
    }

    public static void setRecording(StudyIngPresenter presenter, boolean recording) {
        presenter.isRecording = recording;
    }

    public static void setBleDataOver(StudyIngPresenter presenter, boolean over) {
        presenter.isBleDataOver = over;
    }

    /**
     * Read in onASRStudyData: when the device's final audio chunk arrives while this is set,
     * progress is uploaded and the page exits.
     */
    public static void setExitPending(StudyIngPresenter presenter, boolean pending) {
        presenter.isExitPending = pending;
    }

    public static void setExitGuard(StudyIngPresenter presenter, boolean guard) {
        presenter.isNeedExit = guard;
    }

    public static void submitAndExit(StudyIngPresenter presenter, StudyIngAct activity) {
        presenter.submitProgressAndExit(activity);
    }

    public static void exitStudyNow(StudyIngPresenter presenter) {
        presenter.exitStudyMode();
    }

    public static void finishAndShare(StudyIngPresenter presenter) {
        presenter.showShareAndExit();
    }

    public static void handleCommitResult(StudyIngPresenter presenter, StudyAsrCommitBean bean) {
        presenter.onSubmitSucceeded(bean);
    }

    public static void handleSubmitError(StudyIngPresenter presenter, Throwable throwable) {
        presenter.onSubmitFailed(throwable);
    }
}
