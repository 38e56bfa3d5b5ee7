package app.ui.study;

import android.view.View;
import android.view.ViewGroup;

import com.dordeza.model_main.R;

import app.config.store.ServerUrls;
import app.web.BaseWebFragment;

/**
 * Second page of the study pager: the textbook web page (ServerUrls.studyWebUrl).
 */
public class StudyWebFragment extends BaseWebFragment {

    public static StudyWebFragment newInstance() {
        return new StudyWebFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public String getUrl() {
        return ServerUrls.studyWebUrl;
    }

    @Override
    public ViewGroup getWebParent() {
        return findView(R.id.fl_study);
    }
}
