package app.ui.listener;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dordeza.model_main.R;
import com.dordeza.model_main.fragment.study.StudySelectBookFragment;
import com.dordeza.model_main.fragment.study.StudyVPFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.model.StudyChangeFgEvent;
import app.look.presenter.CheckBookPresenter;
import app.main.model.StudyCheckModel;
import app.mvp.BaseMvpFragment;
import study.contract.PracticeView;

/**
 * The study tab. It asks for the user's textbook, then shows the study pages (info and web) when
 * a book is in use, the textbook picker when none is, or a retry text when loading failed.
 * StudyChangeFgEvent switches the page: 0 failed, 1 study pages, 2 picker.
 */
public class StudyFragment extends BaseMvpFragment<StudyCheckModel, PracticeView, CheckBookPresenter> implements PracticeView {

    public static StudyFragment newInstance() {
        return new StudyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void initViews(View view) {
        setDebouncedClickListener(findView(R.id.tv_study_retry), v -> presenter2.checkSelectedBook(this));
        presenter2.checkSelectedBook(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyChangeFgEvent event) {
        if (event.getType() == 1) {
            showTutorial();
        } else if (event.getType() == 2) {
            hideTutorial();
        } else {
            showGuide();
        }
    }

    /** A book is in use: the study pages. */
    @Override
    public void showTutorial() {
        show(StudyVPFragment.newInstance());
    }

    /** No book yet: the textbook picker. */
    @Override
    public void hideTutorial() {
        show(StudySelectBookFragment.newInstance());
    }

    /** Loading failed: the retry text. */
    @Override
    public void showGuide() {
        if (!isAdded()) {
            return;
        }
        Fragment current = getChildFragmentManager().findFragmentById(R.id.fl_study);
        if (current != null) {
            getChildFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
        }
        findView(R.id.tv_study_retry).setVisibility(View.VISIBLE);
    }

    private void show(Fragment page) {
        if (!isAdded()) {
            return;
        }
        findView(R.id.tv_study_retry).setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_study, page).commitAllowingStateLoss();
    }

    @Override
    public StudyCheckModel createModel() {
        return new StudyCheckModel();
    }

    @Override
    public CheckBookPresenter createPresenter() {
        return new CheckBookPresenter();
    }

    @Override
    public PracticeView createView() {
        return this;
    }
}
