package study.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.base.fragment.BaseFragment;

public class StudyWordFragment extends BaseFragment {
    public static int index;
    public static int total;
    public static String word;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_ing_word;
    }

    @Override
    public void initViews(View view) {
        ((TextView) findView(R.id.tv_study_fg_index)).setText(word);

        ((ProgressBar) findView(R.id.pb_study_progress)).setMax(total);
        ((ProgressBar) findView(R.id.pb_study_progress)).setProgress(index);
        ((TextView) findView(R.id.tv_study_fg_progress)).setText(String.format(getStringById(R.string.study_index_progress), index + 1, total));
    }

    /**
     * Arguments are stored in static fields read later by initViews, so the last call wins for all
     * instances.
     */
    public static StudyWordFragment newInstance(int i, int t, String w) {
        index = i;
        total = t;
        word = w;

        StudyWordFragment fragment = new StudyWordFragment();
        return fragment;
    }

}
