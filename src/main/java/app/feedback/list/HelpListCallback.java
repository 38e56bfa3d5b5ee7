/*
 * Turns the help list response into a linear list on QuestionAct. Tapping a row opens that row's
 * URL through the web page route, titled with the help string.
 */
package app.feedback.list;

import com.dordeza.model_base.adapter.BaseAdapter;
import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.activity.QuestionAct;
import com.dordeza.model_feedback.bean.HelpBean;

import com.alibaba.android.arouter.launcher.ARouter;
import app.callback2.ResultCallback;

/**
 * 帮助列表请求结果回调
 */
public class HelpListCallback implements ResultCallback<HelpBean> {

    public final QuestionAct activity;

    public HelpListCallback(QuestionAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HelpBean result) {
        // Drops the last entry before display, so a response of 5 items shows 4. The empty check
        // avoids removing at index -1.
        if (!result.getResult().isEmpty()) {
            result.getResult().remove(result.getResult().size() - 1);
        }

        BaseAdapter.createLinearAdapter(activity.getApplicationContext(), activity.ry, R.layout.item_question, result.getResult(),
                (holder, data, pos) -> {
                    holder.setText(R.id.tv, data.getTitle());
                    holder.itemView.setOnClickListener(v -> ARouter.getInstance().build("/web/act")
                            .withString("url", data.getUrl())
                            .withString("title", activity.getStringById(R.string.help_and_task)).navigation());
                });
    }

    @Override
    public void onFailed(Throwable e) {
        // Any failure only shows the network error toast and leaves the list as it was.
        activity.showToast(activity.getStringById(R.string.net_work_error));
    }
}
