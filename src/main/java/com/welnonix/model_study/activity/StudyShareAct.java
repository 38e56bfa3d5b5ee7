/*
 * Shows a web page inside the study screen. The base web activity loads the url extra into the
 * fl_study_fl container, the title comes from title_name, and the back icon closes the page.
 */
package com.welnonix.model_study.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnonix.lib_base.web.BaseAgentWebActivity;
import com.welnonix.model_study.R;

public class StudyShareAct extends BaseAgentWebActivity {

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_share;
    }

    @Override
    public void setupViews() {
        findView(R.id.act_tv_register_new_user).setOnClickListener((v) -> finish());
        TextView tv = findView(R.id.tv_study_words_list_title);
        tv.setText(getIntent().getStringExtra("title_name"));
    }

    @Override
    public String getUrl() {
        // Null when the url extra is absent.
        return getIntent().getStringExtra("url");
    }

    @Override
    public ViewGroup getAgentWebParent() {
        return findView(R.id.fl_study_fl);
    }
}
