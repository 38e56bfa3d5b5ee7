/*
 * Shows one multiple-choice study question: the prompt, a progress bar, a countdown bar and a list
 * of options, and reports the tapped option to a listener. newInstance must run before the view is
 * built, because it writes the question, counts, duration and list type into static fields that
 * initViews and showResult read. After an answer is judged, showResult colours the right option
 * and, when the user was wrong, the chosen option. It then passes the option texts, plus one
 * marker per option, to SparkSDK.studyOptions through the same path that speakOptions uses.
 */
package study.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.StudyAsrCommitBean;
import com.welnonix.model_study.bean.StudyWordListCommitBean;
import com.welnonix.model_study.view.ImgBlueProgressBar;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_base.adapter.BaseAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base.fragment.BaseFragment;
import app.ble.log.SparkLog;
import app.startup.CountdownTimer;

public class StudySelectFragment extends BaseFragment {
    /**
     * Every static field is shared by all instances, so a second newInstance replaces the question
     * for any fragment still on screen.
     */
    public static int index;
    public static int total;
    public static int duration;
    public static StudyWordListCommitBean.ResultBean.QuestionListBean question;
    public static int type;
    public static String text;
    /**
     * Once a tap has been reported this stays true, so later taps are ignored until newInstance
     * resets it.
     */
    public static boolean isUserClickItem = false;
    /**
     * Set only after initViews gets past its null checks, so it stays null when there is no
     * question or option list.
     */
    public RecyclerView optionList;
    public CountdownTimer timer;

    /**
     * Gets the tapped option's own index value as a string, not its row position.
     */
    public OnStudyOptionsListener listener;

    public interface OnStudyOptionsListener {
        void onOptionSelected(String index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_ing_select;
    }

    @Override
    public void initViews(View view) {
        // Type 4 shows the question's word, type 3 shows the text passed to newInstance, and any
        // other type leaves the layout's default text.
        if (type == 4) {
            ((TextView) findView(R.id.tv_study_fg_index)).setText(question.getWord());
        } else if (type == 3) {
            ((TextView) findView(R.id.tv_study_fg_index)).setText(text);
        }

        ((ProgressBar) findView(R.id.pb_study_progress)).setMax(total);
        ((ProgressBar) findView(R.id.pb_study_progress)).setProgress(index + 1);

        ((TextView) findView(R.id.tv_study_fg_progress)).setText(String.format(getStringById(R.string.study_index_progress), (index + 1), total));

        //倒计时 的进度条
        ImgBlueProgressBar progressBar = (ImgBlueProgressBar) findView(R.id.item_listener_progress);
        // The bar's max equals the total handed to the timer, so each value the callback reports
        // maps straight onto the bar.
        progressBar.setMax(duration * 10);
        timer = new CountdownTimer();
        timer.startInterval(duration * 10, 100, millisUntilFinished -> progressBar.setProgress((int) millisUntilFinished));

        // The progress and countdown are started before this check, so they still show when no
        // question or options exist.
        if (question == null) {
            return;
        }

        if (question.getOption_list() == null) {
            return;
        }
        optionList = (RecyclerView) findView(R.id.ry_study_ing_select);
        SparkLog.warn("🐷 显示学习中的选项 %s", question.getOption_list());
        // Each row shows the option's index and text. The whole row background is the tap target.
        BaseAdapter.createLinearAdapter(getContext(), optionList
                , R.layout.item_study_fg_select
                , question.getOption_list(), (BaseViewHolder holder, StudyWordListCommitBean.ResultBean.QuestionListBean.OptionListBean bean, int position) -> {
                    holder.setText(R.id.index, String.valueOf(bean.getIndex()));
                    holder.setText(R.id.info, bean.getOption());
                    // Besides the 3000 ms debounce, the static flag below lets only the first tap
                    // through for this question.
                    setDebouncedClickListener(holder.getView(R.id.item_bg), 3000, TimeUnit.MILLISECONDS, view1 -> {
                        SparkLog.warn("🐷 用户点击了item 中的   isUserClickItem %s ;第 %s 个 info %s", isUserClickItem, position, bean.getOption());
                        if (isUserClickItem) {
                            return;
                        }
                        isUserClickItem = true;
                        if (listener != null) {
                            listener.onOptionSelected(String.valueOf(bean.getIndex()));
                        }
                    });
                });
    }

    /**
     * Stops the countdown and hides its bar and label. The option list stays visible.
     */
    public void hideProgress() {
        if (timer != null)
            timer.cancel();
        findView(R.id.item_listener_progress).setVisibility(View.INVISIBLE);
        findView(R.id.item_listener_tv_1).setVisibility(View.INVISIBLE);
    }

    /**
     * Cancelling here keeps the timer from updating a bar whose view is gone.
     */
    @Override
    public void onDestroyView() {
        if (timer != null)
            timer.cancel();
        super.onDestroyView();
    }

    /**
     * Turns an option's index value into its row position by a linear scan. It returns 0 when
     * nothing matches, for example when looking for value 7 among options 1–4.
     */
    public final int findPosition(int anInt) {
        int todo = 0;
        List<StudyWordListCommitBean.ResultBean.QuestionListBean.OptionListBean> list = question.getOption_list();
        for (int i = 0; i < list.size(); i++) {
            if (anInt == list.get(i).getIndex()) {
                todo = i;
                break;
            }
        }
        return todo;
    }

    //把选项内容和正确答案标记交给 SparkSDK
    public final void speakOptions(int rightAnswer) {
        // rightAnswer is a row position, not an index value. With options whose indexes are 1, 2,
        // 3, 4 and answer 3, showResult passes 2, giving markers n, n, t, n, each followed by a
        // blank line.
        List<StudyWordListCommitBean.ResultBean.QuestionListBean.OptionListBean> optionListBeans = question.getOption_list();
        StringBuilder info = new StringBuilder();
        StringBuilder type = new StringBuilder();
        for (int i = 0; i < optionListBeans.size(); i++) {
            info.append(optionListBeans.get(i).getOption());
            info.append("\n\n");
            if (rightAnswer == i) {
                type.append("t");
                type.append("\n\n");
            } else {
                type.append("n");
                type.append("\n\n");
            }
        }
        // The prompt sent is the word for type 4 and the stored text otherwise, matching what
        // initViews displayed.
        SparkSDK.studyOptions(StudySelectFragment.type == 4 ? question.getWord() : StudySelectFragment.text, info.toString(), type.toString());
    }

    public void setOnStudyOptionsListener(OnStudyOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Creates no argument bundle. All state goes into the static fields that initViews and
     * showResult read.
     */
    public static StudySelectFragment newInstance(int i, int t, StudyWordListCommitBean.ResultBean.QuestionListBean q, int d, int listType, String text) {
        index = i;
        total = t;
        duration = d;
        question = q;
        type = listType;
        StudySelectFragment.text = text;
        isUserClickItem = false;
        StudySelectFragment fragment = new StudySelectFragment();
        return fragment;
    }

    /**
     * Chooses the display from the recognition result. A null result or a non-zero ret only
     * reveals the right option. Ret 0 with score 0 marks the right option and the user's wrong
     * choice. Any other score marks the right option with a tick.
     */
    public void showResult(StudyAsrCommitBean studyAsrCommitBean) {
        SparkLog.warn("🐷 显示学习中的选项 开始设置识别以后的UI 显示 ");
        // The answer is an option index value, so it is turned into a row position before indexing
        // into the list.
        int rightAnswer = question.getAnswer();
        int index = findPosition(rightAnswer);
        SparkLog.warn("🐷 当前单词[%s] 正确答案 第[%s]个 index [%s] ", question.getWord(), rightAnswer, index);
        if (studyAsrCommitBean == null) {
            if (optionList == null)
                return;
            SparkLog.warn("🐷 显示学习中的选项  只显示对的 studyAsrCommitBean is null");
            // getChildAt returns null when the row is not among the list's current children, so
            // only a log is written in that case.
            View realView = optionList.getChildAt(index);
            if (realView == null) {
                SparkLog.warn("childAt ==null");
            } else {
                realView.findViewById(R.id.item_bg).setBackgroundResource(R.drawable.view_select_bg_green);
                realView.findViewById(R.id.index).setBackgroundResource(R.drawable.view_select_bg_green_left);
                ((TextView) realView.findViewById(R.id.info)).setTextColor(Color.WHITE);
            }
            // Marks the right row with t, and every other row with n.
            speakOptions(index);
        } else if (studyAsrCommitBean.getRet() != 0) {
            if (optionList == null)
                return;
            // A non-zero ret is treated the same way as a missing result: only the right answer is
            // revealed.
            SparkLog.warn("🐷 显示学习中的选项  只显示对的 ret != 0");
            View rightView = optionList.getChildAt(index);
            if (rightView == null) {
                SparkLog.warn("childAt ==null");
            } else {
                rightView.findViewById(R.id.item_bg).setBackgroundResource(R.drawable.view_select_bg_green);
                rightView.findViewById(R.id.index).setBackgroundResource(R.drawable.view_select_bg_green_left);
                ((TextView) rightView.findViewById(R.id.info)).setTextColor(Color.WHITE);
            }
            speakOptions(index);
        } else {
            // Score 0 is read as a wrong choice. Unlike the earlier branches, this one does not
            // check optionList for null first.
            if (studyAsrCommitBean.getResult().getScore() == 0) {
                SparkLog.warn("🐷 显示学习中的选项  score == 0");
                //正确答案
                View rightView = optionList.getChildAt(index);
                if (rightView == null) {
                    SparkLog.warn("childAt ==null");
                } else {
                    rightView.findViewById(R.id.item_bg).setBackgroundResource(R.drawable.view_select_bg_green);
                    rightView.findViewById(R.id.index).setBackgroundResource(R.drawable.view_select_bg_green_left);
                    ((TextView) rightView.findViewById(R.id.info)).setTextColor(Color.WHITE);
                }
                //错误答案
                String userOptionStr = studyAsrCommitBean.getResult().getUser_option();
                // With no user choice returned, only the right row is green, and the options are
                // sent with the t/n markers.
                if (userOptionStr == null || userOptionStr.isEmpty()) {
                    SparkLog.warn("🐷 服务端将用户选择返回为空 执行 timeOut");
                    speakOptions(index);
                    return;
                }
                // The user's choice arrives as an index value string. parseInt throws on text that
                // is not a number.
                int indexFailed = Integer.parseInt(userOptionStr);
                int errorIndex = findPosition(indexFailed);
                SparkLog.warn("🐷 用户选择的返回了非空 user select indexFailed  %s", errorIndex);
                SparkLog.warn("🐷 当前单词[%s] 正确答案 第[%s]个 index [%s];  用户选择的第[%s]个 index[%s]", question.getWord(), rightAnswer, index, indexFailed, errorIndex);
                // The chosen row gets the origin drawables and an X in place of its index.
                View errorView = optionList.getChildAt(errorIndex);
                if (errorView == null) {
                    SparkLog.warn("errorView ==null");
                } else {
                    //错误答案
                    errorView.findViewById(R.id.item_bg).setBackgroundResource(R.drawable.view_select_bg_origin);
                    errorView.findViewById(R.id.index).setBackgroundResource(R.drawable.view_select_bg_origin_left);
                    ((TextView) errorView.findViewById(R.id.index)).setText("X");
                    ((TextView) errorView.findViewById(R.id.info)).setTextColor(Color.WHITE);
                }
                List<StudyWordListCommitBean.ResultBean.QuestionListBean.OptionListBean> optionListBeans = question.getOption_list();
                StringBuilder info = new StringBuilder();
                StringBuilder type = new StringBuilder();
                for (int i = 0; i < optionListBeans.size(); i++) {
                    info.append(optionListBeans.get(i).getOption());
                    info.append("\n\n");
                    // The right row gets t and the chosen wrong row gets e, checked in that order.
                    // If both positions are the same, t wins.
                    if (index == i) {
                        type.append("t");
                        type.append("\n\n");
                    } else if (i == errorIndex) {
                        type.append("e");
                        type.append("\n\n");
                    } else {
                        type.append("n");
                        type.append("\n\n");
                    }
                }
                SparkSDK.studyOptions(StudySelectFragment.type == 4 ? question.getWord() : StudySelectFragment.text, info.toString(), type.toString());
            } else {
                // Any non-zero score counts as correct. The right row gets a tick, and its marker
                // is c instead of t.
                SparkLog.warn("🐷 显示学习中的选项  def todo index %s", index);
                View rightView = optionList.getChildAt(index);
                if (rightView == null) {
                    SparkLog.warn("childAt ==null");
                } else {
                    rightView.findViewById(R.id.item_bg).setBackgroundResource(R.drawable.view_select_bg_green);
                    rightView.findViewById(R.id.index).setBackgroundResource(R.drawable.view_select_bg_green_left);
                    ((TextView) rightView.findViewById(R.id.index)).setText("√");
                    ((TextView) rightView.findViewById(R.id.info)).setTextColor(Color.WHITE);
                }
                List<StudyWordListCommitBean.ResultBean.QuestionListBean.OptionListBean> optionListBeans = question.getOption_list();
                StringBuilder info = new StringBuilder();
                StringBuilder type = new StringBuilder();
                for (int i = 0; i < optionListBeans.size(); i++) {
                    info.append(optionListBeans.get(i).getOption());
                    info.append("\n\n");
                    if (index == i) {
                        type.append("c");
                        type.append("\n\n");
                    } else {
                        type.append("n");
                        type.append("\n\n");
                    }
                }
                SparkSDK.studyOptions(StudySelectFragment.type == 4 ? question.getWord() : StudySelectFragment.text, info.toString(), type.toString());
            }
        }
    }

}
