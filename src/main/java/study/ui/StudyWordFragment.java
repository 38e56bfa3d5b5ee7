/*
 * Shows the current study word with a progress bar and a 1-based progress label. newInstance puts
 * the index, total and word into both static fields and the argument bundle. initViews reads the
 * bundle and falls back to the static fields only when the fragment has no arguments.
 */
package study.ui;

import android.os.Bundle;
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
        Bundle args = getArguments();
        // The bar is set to the 0-based index while the label adds one. For example, index 4 with
        // total 20 reads 5 of 20 with the bar at 4.
        int index = args != null ? args.getInt("index") : StudyWordFragment.index;
        int total = args != null ? args.getInt("total") : StudyWordFragment.total;
        String word = args != null ? args.getString("word") : StudyWordFragment.word;
        ((TextView) findView(R.id.tv_study_fg_index)).setText(word);

        ((ProgressBar) findView(R.id.pb_study_progress)).setMax(total);
        ((ProgressBar) findView(R.id.pb_study_progress)).setProgress(index);
        ((TextView) findView(R.id.tv_study_fg_progress)).setText(String.format(getStringById(R.string.study_index_progress), index + 1, total));
    }

    /**
     * Arguments are stored in the fragment's own argument bundle, which initViews reads.
     */
    public static StudyWordFragment newInstance(int i, int t, String w) {
        // The statics are shared by all instances, so each call replaces the fallback values every
        // instance would use.
        index = i;
        total = t;
        word = w;

        StudyWordFragment fragment = new StudyWordFragment();
        Bundle args = new Bundle();
        args.putInt("index", i);
        args.putInt("total", t);
        args.putString("word", w);
        fragment.setArguments(args);
        return fragment;
    }

}
