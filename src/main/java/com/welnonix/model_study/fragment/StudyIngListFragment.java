/*
 * Shows the word list being studied plus a play/pause image, and relays list and recording events
 * to StudyIngPresenter2. newInstance stores the list in the arguments under "param1". initViews
 * binds the views, reads the list back, hands it to the presenter's setupList, moves to card 0 and
 * wires a debounced click on the image to toggle pause. The other public methods pass device and
 * recording events on to the presenter and return silently while it is still null.
 */
package com.welnonix.model_study.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.model_study.R;
import com.welnonix.model_study.R2;
import com.welnonix.model_study.dto.WordsListDto;

import app.ble.log.SparkLog;
import app.mvp.BaseMvpFragment;
import app.study.api.UpdateView;
import app.study.ble.StudyIngPresenter2;
import app.study.net.StudyApiStub;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class StudyIngListFragment extends BaseMvpFragment<StudyApiStub, UpdateView, StudyIngPresenter2>
  implements UpdateView {

  @BindView(R2.id.ry_study_ing_list) public RecyclerView ryStudyIngList;
  @BindView(R2.id.img_study_ing) public ImageView imgStudyIng;
  public ArrayList<WordsListDto> wordsList;

  public static StudyIngListFragment newInstance(ArrayList<WordsListDto> wordsListDtoArrayList) {
    StudyIngListFragment fragment = new StudyIngListFragment();
    Bundle args = new Bundle();
    // The key "param1" must match the one read back in initViews, or the list arrives as null.
    args.putSerializable("param1", wordsListDtoArrayList);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_study_ing_list;
  }

  @Override
  public void initViews(View view) {
    ButterKnife.bind(this, view);
    // Without arguments wordsList stays null and null is what setupList receives.
    if (getArguments() != null) {
      wordsList = (ArrayList<WordsListDto>) getArguments().getSerializable("param1");
    }
    super.presenter2.setupList(this, wordsList);
    // Called only after setupList, so the presenter already holds the list when it is told to
    // process position 0.
    setCurrentPosition(0);
    // The 1000 ms window is handed to the debounced listener along with the pause-toggle action.
    setDebouncedClickListener(findView(R.id.img_study_ing), 1000, TimeUnit.MILLISECONDS, v -> {
      super.presenter2.toggleScriptPause();
    });
  }

  public RecyclerView getRyStudyIngList() {
    return ryStudyIngList;
  }

  @Override
  public StudyApiStub createModel() {
    return new StudyApiStub();
  }

  @Override
  public UpdateView createView() {
    return this;
  }

  @Override
  public StudyIngPresenter2 createPresenter() {
    return new StudyIngPresenter2();
  }

  public void updateProgress(int wordId, int recordTime) {
    if (super.presenter2 == null) {
      return;
    }
    super.presenter2.onRecordFinished(wordId, recordTime);
  }

  @Override
  public void setPlayEnabled(boolean enabled) {
    // The view is null before ButterKnife binds it and again after unbind, so a call at those
    // times only logs a warning.
    if (imgStudyIng == null) {
      SparkLog.warn("\ud83d\udc37 碎片还没准备好呢");
      return;
    }
    // true shows the stop icon, meaning playback is running; false shows the play icon.
    imgStudyIng.setImageResource(enabled
      ? R.mipmap.study_ing_stop
      : R.mipmap.study_ing_play);
  }

  // 设置前进到哪一个卡片号
  public void setCurrentPosition(int position) {
    if (super.presenter2 == null) {
      return;
    }
    super.presenter2.onProcessing(position);
  }

  /**
   * 前进到下一个词条
   */
  public void onItemChanged(int nextPosition) {
    if (super.presenter2 == null) {
      return;
    }
    super.presenter2.onScoreReceived(nextPosition);
  }

  /**
   * 收到点按设备触发的播放状态变化
   * <p>
   * 刷新录音界面的播放状态变化
   */
  public void onPlayStateToggled(boolean newPlayState) {
    SparkLog.warn("\ud83d\udc37 收到点按设备触发的状态变化 %s", newPlayState ? "开始变成暂停" : "暂停变成开始");
    // The icon follows the opposite of newPlayState: true yields the play icon and false the stop
    // icon.
    setPlayEnabled(!newPlayState);
  }

  public void updateWordItem(int wordId, int time) {
    if (super.presenter2 == null) {
      return;
    }
    super.presenter2.onRecording(wordId, time);
  }
}
