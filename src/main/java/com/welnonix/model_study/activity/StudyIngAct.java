/*
 * Runs one study session. The presenter drives it through the StudyResultView callbacks, and each
 * show call swaps a fragment into the single fl_study_fl container. showWordList shows a start
 * fragment and builds the word-list fragment, which hideStart later swaps in. List updates are
 * dropped until that list fragment exists, and ASR results and recording stops reach only the
 * latest options fragment. Bluetooth, network and script-state events arrive on the main thread
 * and go straight to the presenter. Both a back press and a TTS failure lead through a confirm
 * dialog to presenter.finishStudyPage.
 */
package com.welnonix.model_study.activity;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.StudyAsrCommitBean;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.welnonix.model_study.dto.WordsListDto;
import com.welnonix.model_study.fragment.StudyIngListFragment;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.event.model.ConnectStatusEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.StudyImageToScriptEvent;
import app.ble.log.SparkLog;
import app.study.api.StudyResultView;
import app.study.dialog.StopDialog;
import app.study.dialog.TtsFailedDialog;
import study.ui.StudySelectFragment;
import study.ui.StudyIndexFragment;
import study.ui.StudyStartFragment;
import study.ui.StudyWordFragment;
import app.study.net.StudyIngRepository;
import app.study.ble.StudyIngPresenter;

/**
 * @des: 学习进行中
 */
public class StudyIngAct extends BaseMvpActivity<StudyIngRepository, StudyResultView, StudyIngPresenter> implements StudyResultView, StudySelectFragment.OnStudyOptionsListener {

    /**
     * Built by showWordList but shown only once hideStart swaps it in; while it is null, every
     * list update callback returns early.
     */
    public StudyIngListFragment listFragment;
    /**
     * Last TTS failure dialog, kept so showSummary does not stack a second one while it is still
     * showing.
     */
    public TtsFailedDialog ttsErrorDialog;
    /**
     * Last back-confirm dialog, kept so repeated back presses open at most one at a time.
     */
    public StopDialog leaveDialog;
    /**
     * Options fragment from the latest showQuestion. It is not cleared when other fragments
     * replace it, so later ASR results and showStart still reach that instance.
     */
    public StudySelectFragment optionsFragment;


    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_study_ing;
    }

    @Override
    public void initView() {
        // The back icon goes through onBackPressed, so it also asks for confirmation instead of
        // closing directly.
        findView(R.id.act_tv_register_new_user).setOnClickListener((v) -> onBackPressed());
        presenter.init(this);
        TextView tv = findView(R.id.tv_study_words_list_title);
        // A missing title_name extra leaves the title empty.
        tv.setText(getIntent().getStringExtra("title_name"));
    }


    @Override
    public StudyResultView createView() {
        return this;
    }


    @Override
    public StudyIngPresenter createPresenter() {
        return new StudyIngPresenter();
    }


    @Override
    public StudyIngRepository createModel() {
        return new StudyIngRepository();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent event) {
        presenter.onBleStatusChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent event) {
        presenter.onNetworkLost(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyImageToScriptEvent event) {
        SparkLog.warn("\uD83D\uDC37 收到切换脚本执行状态的 事件 isStop %s", event.isStop());
        // isStop true means the script has halted, so the presenter gets the inverse: stop true
        // sets running to false.
        presenter.setScriptRunning(!event.isStop());
    }

    @Override
    public void showWordList(ArrayList<WordsListDto> wordsListDtos) {
        // lesson_type defaults to 0 when the extra is absent. The list fragment is only created
        // here, not shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_study_fl, StudyStartFragment.newInstance(getIntent().getIntExtra("lesson_type", 0))).commit();
        listFragment = StudyIngListFragment.newInstance(wordsListDtos);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays on only while the activity is in the foreground; onPause clears the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 业务接口
     */

    @Override
    public void showQuestion(int index, int size, int examId, String basicMean, StudyWordListCommitBean.ResultBean.QuestionListBean questionList, int exampleNum) {
        // questionList.toString() is called while logging, so questionList must not be null.
        SparkLog.info("\uD83D\uDC37 显示单词答案的碎片lesson_type %s ;basic_mean %s; index %s size %s ; 几个选项 %s",examId,basicMean
                ,index,size,questionList.toString());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        optionsFragment = StudySelectFragment.newInstance(index,size,questionList,exampleNum,examId,basicMean);
        // Registering this activity as the listener routes option taps back through
        // onOptionSelected.
        optionsFragment.setOnStudyOptionsListener(this);
        transaction.replace(R.id.fl_study_fl, optionsFragment).commit();
    }

    @Override
    public void showAnswer(int index, String word, int exampleNum) {
        SparkLog.info("\uD83D\uDC37 显示单词的碎片 index %s size %s ; word %s",index,exampleNum,word);
        // Question, answer and score views each replace the container content, so only one of them
        // is visible at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_study_fl, StudyWordFragment.newInstance(index,exampleNum,word)).commit();
    }

    @Override
    public void showScore(int index, int size) {
        SparkLog.info("\uD83D\uDC37 显示是第几题的碎片 index %s size %s",index,size);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_study_fl, StudyIndexFragment.newInstance(index,size)).commit();
    }

    @Override
    public void showAsrResult(StudyAsrCommitBean entity) {
        // A null entity is only logged and is then passed as-is to the options fragment.
        SparkLog.warn("\uD83D\uDC37 显示单词答案的碎片 asr返回用户选择的  %s",entity == null ? "is null" : entity.getResult().getUser_option());
        if(optionsFragment != null) {
            optionsFragment.showResult(entity);
        }
    }


    @Override
    public void showTime(int exampleNum) {
        if (listFragment == null) {
            return;
        }
        listFragment.setCurrentPosition(exampleNum);
    }

    @Override
    public void showIndex(int examId) {
        if (listFragment == null) {
            return;
        }
        listFragment.onItemChanged(examId);
    }



    @Override
    public void showRate(int index, int total) {
        if (listFragment == null) {
            return;
        }
        listFragment.updateWordItem(index,total);
    }

    @Override
    public void showCount(int index, int total) {
        if (listFragment == null) {
            return;
        }
        listFragment.updateProgress(index,total);
    }

    @Override
    public void onOptionSelected(String examId) {
        // On Version2 devices, option taps are swallowed here and never reach the presenter.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            return;
        }
        SparkLog.warn("\uD83D\uDC37 用户在学习过程中 点击了 index %s",examId);
        presenter.onOptionSelected(examId);
    }

    /**
     * 返回键，弹出确认框
     */
    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    public void showLeaveDialog() {
        // A dialog that is still showing blocks a new one; a dismissed dialog is replaced by a
        // fresh instance.
        if (null != leaveDialog && leaveDialog.isDialogShowing()) {
            return;
        }
        SparkLog.info("\uD83D\uDC37 学习过程中点击返回");
        leaveDialog = new StopDialog(StudyIngAct.this);
        leaveDialog.initDisplay().show().showSafely();
        leaveDialog.cancel((v) -> leaveDialog.dismiss());
        // Confirm closes the dialog and then hands the exit to the presenter rather than calling
        // finish directly.
        leaveDialog.sure((v) -> {
            leaveDialog.dismiss();
            SparkLog.info("\uD83D\uDC37 学习过程中点击返回 点击确认");
            presenter.finishStudyPage(StudyIngAct.this);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the destroyed activity; after that, the
        // presenter is released.
        EventBus.getDefault().unregister(this);
        presenter.release2();
    }

    @Override
    public void showSummary() {
        if (null != ttsErrorDialog && ttsErrorDialog.isDialogShowing()) {
            return;
        }
        ttsErrorDialog = new TtsFailedDialog(StudyIngAct.this);
        ttsErrorDialog.initDisplay().show().showSafely();
        // The TTS failure dialog offers only a confirm action, which ends the session the same way
        // leaving does.
        ttsErrorDialog.sure((v) -> {
            SparkLog.info("\uD83D\uDC37 tts  发生异常弹窗 点击确认");
            ttsErrorDialog.dismiss();
            presenter.finishStudyPage(StudyIngAct.this);

        });
    }

    @Override
    public void hideStart() {
        // Expects showWordList to have run first, because this swaps in the list fragment created
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_study_fl, listFragment).commit();
    }

    @Override
    public void showStart() {
        SparkLog.info("\uD83D\uDC37 显示单词答案的碎片 停止录音");
        // Only the options fragment's progress is hidden; nothing happens if no question has been
        // shown yet.
        if(optionsFragment != null) {
            optionsFragment.hideProgress();
        }
    }

    @Override
    public void setLoading(boolean isPlaying) {
        if (listFragment == null) {
            return;
        }
        listFragment.onPlayStateToggled(isPlaying);
    }

}
