/*
 * Shows the question categories on QuestionAct and opens FeedAct for the category the user taps.
 */
package app.feedback.list;

import android.os.Bundle;

import com.dordeza.model_base.adapter.BaseAdapter;
import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.activity.FeedAct;
import com.dordeza.model_feedback.activity.QuestionAct;
import com.dordeza.model_feedback.bean.QuestionClassBean;

import app.callback2.ResultCallback;

import java.util.List;

public class QuestionListCallback implements ResultCallback<QuestionClassBean> {

    public final QuestionAct activity;

    public QuestionListCallback(QuestionAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QuestionClassBean item) {
        // Loading is dismissed before the ret check, so a nonzero ret ends quietly with the dialog
        // closed and no list built.
        activity.dismissLoadingDialog();
        if (item.getRet() != 0) return;

        List<QuestionClassBean.ResultBean> result = item.getResult();
        BaseAdapter.createLinearAdapter(activity.getApplicationContext(), activity.ry, R.layout.item_question,
                result, (holder, data, pos) -> {
                    holder.setText(R.id.tv, data.getTitle());
                    holder.itemView.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        // The category's tag id is passed under the key tag, which SubmitCallback
                        // reads back from FeedAct's intent and sends with the feedback.
                        bundle.putInt("tag", data.getTagId());
                        activity.navigateTo(FeedAct.class, bundle);
                    });
                });
    }

    @Override
    public void onFailed(Throwable e) {
        // A failure only closes the loading dialog; no message is shown.
        activity.dismissLoadingDialog();
    }
}
