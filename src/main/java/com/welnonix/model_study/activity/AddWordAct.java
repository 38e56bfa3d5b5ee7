/*
 * Collects a new word for a study book and hands it to AddWordsCommitAct, together with the book's
 * id, name and type copied from the incoming intent. The next button starts unclickable and greyed
 * out, and the input gets an AddWordTextWatcher that holds this activity. The screen stays
 * registered on the default EventBus from onCreate to onDestroy, so a StudyBookEditFinishEvent
 * posted from a later step closes it.
 */
package com.welnonix.model_study.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.welnonix.lib_base.base.BaseActivity;
import com.welnonix.model_study.R;

import app.study.addword.AddWordTextWatcher;
import app.event.model.StudyBookEditFinishEvent;

import app.ble.log.SparkLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWordAct extends BaseActivity {

    /**
     * 新单词输入框
     */
    public EditText wordInput;

    @Override
    public void setupViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_add_word;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are looked up by id here rather than through ButterKnife, so wordInput stays null
        // until initData runs.
        wordInput = (EditText) findView(R.id.act_add_new_words_et);
        findView(R.id.act_tv_register_new_user).setOnClickListener(v -> finish());
        findView(R.id.act_add_new_words_tv).setOnClickListener(v -> {
            // Blank input is ignored, so the next screen never receives an empty "words" value.
            if (TextUtils.isEmpty(wordInput.getText().toString())) {
                return;
            }
            //跳转下一步
            Bundle bundle = new Bundle();
            bundle.putString("words", wordInput.getText().toString());
            // A missing int extra falls back to 0 and a missing name to null; the same keys are
            // used on the way in and on the way out.
            bundle.putInt("textbook_id", getIntent().getIntExtra("textbook_id", 0));
            bundle.putString("textbook_name", getIntent().getStringExtra("textbook_name"));
            bundle.putInt("textbook_type", getIntent().getIntExtra("textbook_type", 0));
            SparkLog.warn("添加单词界面 点击下一步  textbook_id %s ; textbook_name %s ; textbook_type %s ； words %s", getIntent().getIntExtra("textbook_id", 0), getIntent().getStringExtra("textbook_name"), getIntent().getIntExtra("textbook_type", 0), wordInput.getText().toString());
            navigateTo(AddWordsCommitAct.class, bundle);
        });
        // setOnClickListener makes a view clickable again, so disabling must come after it, or the
        // button would accept taps from the start.
        findView(R.id.act_add_new_words_tv).setClickable(false);
        findView(R.id.act_add_new_words_tv).setBackgroundResource(R.drawable.bg_study_words_list_start);
        wordInput.addTextChangedListener(new AddWordTextWatcher(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus keeps a reference to the
        // destroyed activity and would still call finish on it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so finish runs there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyBookEditFinishEvent event) {
        SparkLog.warn("销毁输入新词界面");
        finish();
    }

}
