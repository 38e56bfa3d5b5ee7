/*
 * Shows a study step's 1-based position and overall progress. newInstance stores the index and
 * total both in static fields and in the fragment's argument bundle. initViews reads the bundle
 * and falls back to the static fields only when there are no arguments.
 */
package study.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonix.model_study.R;

import app.base.fragment.BaseFragment;

public class StudyIndexFragment extends BaseFragment {
    public static int index;
    public static int total;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_ing_index;
    }

    @Override
    public void initViews(View view) {
        Bundle args = getArguments();
        // The label shows index + 1 while the bar shows index. For example, index 0 with total 10
        // reads as step 1 with the bar at 0 of 10.
        int index = args != null ? args.getInt("index") : StudyIndexFragment.index;
        int total = args != null ? args.getInt("total") : StudyIndexFragment.total;
        ((TextView) findView(R.id.tv_study_fg_index)).setText(String.format(getStringById(R.string.study_index), (index + 1)));
        ((ProgressBar) findView(R.id.pb_study_progress)).setMax(total);
        ((ProgressBar) findView(R.id.pb_study_progress)).setProgress(index);
        ((TextView) findView(R.id.tv_study_fg_progress)).setText(String.format(getStringById(R.string.study_index_progress), index + 1, total));
    }

    /**
     * Arguments are stored in the fragment's own argument bundle, which initViews reads.
     */
    public static StudyIndexFragment newInstance(int i, int t) {
        // These statics are shared by every instance, so each call overwrites the fallback values
        // for all of them.
        index = i;
        total = t;

        StudyIndexFragment fragment = new StudyIndexFragment();
        Bundle args = new Bundle();
        args.putInt("index", i);
        args.putInt("total", t);
        fragment.setArguments(args);
        return fragment;
    }

}
