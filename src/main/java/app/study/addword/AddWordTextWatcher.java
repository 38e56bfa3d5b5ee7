/*
 * Toggles the act_add_new_words_tv view of an AddWordAct from the watched text: empty text makes
 * it unclickable with the bg_study_words_list_start background, and any other text makes it
 * clickable with bg_dialog_sure. Only onTextChanged does anything.
 */
package app.study.addword;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.welnonix.model_study.R;
import com.welnonix.model_study.activity.AddWordAct;

public class AddWordTextWatcher implements TextWatcher {

    public final AddWordAct addWordAct;

    public AddWordTextWatcher(AddWordAct addWordTextWatcher) {
        this.addWordAct=addWordTextWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty is true for null or zero length, so a lone space already counts as
        // text and enables the view.
        if(TextUtils.isEmpty(s)){
            addWordAct.findView(R.id.act_add_new_words_tv).setClickable(false);
            addWordAct.findView(R.id.act_add_new_words_tv).setBackgroundResource(R.drawable.bg_study_words_list_start);
        }else{
            addWordAct.findView(R.id.act_add_new_words_tv).setClickable(true);
            addWordAct.findView(R.id.act_add_new_words_tv).setBackgroundResource(R.drawable.bg_dialog_sure);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
