/*
 * Help or question list screen. setupViews wires the back icon to finish, then picks one request
 * by build type. Both requests take the shared HttpHelper2 from HttpConfigManager and set its base
 * URL from LocalServer, with a fallback. Each call is tied to this activity's lifecycle. The
 * result goes to a request callback wrapping a list callback built with this activity.
 */
package com.dordeza.model_feedback.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.R2;
import com.dordeza.model_feedback.bean.HelpBean;
import com.dordeza.model_feedback.bean.QuestionClassBean;

import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;
import app.callback2.ResultCallback;
import app.feedback.list.HelpListCallback;
import app.feedback.list.QuestionListCallback;
import app.feedback.list.HelpRequestCallback;
import app.feedback.list.QuestionRequestCallback;
import app.ble.log.SparkLog;
import app.config.store.AppConfig;
import app.config.store.LocalServer;

@Route(path = "/question/act")
public class QuestionAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.act_question;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Binding has to come before setupViews reads actTvRegisterNewUser.
        ButterKnife.bind(this);
    }

    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;

    @BindView(R2.id.ry)
    public RecyclerView ry;

    @Override
    public void setupViews() {
        actTvRegisterNewUser.setOnClickListener(view -> {
            finish();
        });
        // International builds retitle the page and send a GET with a query to the help path. Other
        // builds send a form POST for question tags.
        if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            SparkLog.warn("帮助反馈 国际版");
            TextView viewById = (TextView) findView(R.id.act_tv_title);
            viewById.setText(getStringById(R.string.help_and_task));
            // Requests the help list.
            getInterData(new HelpListCallback(this));
        } else {
            getData(new QuestionListCallback(this));
        }
    }

    private void getData(ResultCallback<QuestionClassBean> callback) {
        // The client comes from HttpConfigManager, and withUrl changes its base, so each request
        // sets the base right before it is sent.
        HttpHelper2 httpClient = HttpConfigManager.getInstance().getClient();
        //该HttpClient的baseUrl
        String baseUrl = LocalServer.url("/", "http://feedback.example/");
        httpClient.withUrl(baseUrl);
        // Relative path resolved against the base set above.
        String feedback_question_url = "app/1/api/suggestion/tag";
        // The form POST is tied to this activity's lifecycle; the parsed QuestionClassBean goes
        // through QuestionRequestCallback to the list callback.
        httpClient.postFormWithLifecycle(this,
                QuestionClassBean.class,
                feedback_question_url,
                new QuestionRequestCallback(this, callback));
    }

    private void getInterData(ResultCallback<HelpBean> callback) {
        HttpHelper2 httpClient = HttpConfigManager.getInstance().getClient();
        //该HttpClient的baseUrl
        String baseUrl = LocalServer.url("/", "http://203.0.113.10:6001/");
        httpClient.withUrl(baseUrl);
        // Relative help path resolved against the base set just above.
        String getHelpUrl = "v1/api/app/help";
        // This request is a GET with the fields as a query, unlike the form POST in getData.
        httpClient.getQueryWithLifecycle(this,
                HelpBean.class,
                getHelpUrl,
                new HelpRequestCallback(this, callback));
    }


}
