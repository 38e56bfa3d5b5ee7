/*
 * Hosts a tabbed pager with two pages, the study summary and a StudyWebFragment, and labels each
 * tab from string resources. The pages go through the child fragment manager, so they belong to
 * this fragment rather than to its activity.
 */
package com.dordeza.model_main.fragment.study;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dordeza.model_main.R;
import com.dordeza.model_main.R2;

import app.base.fragment.BaseFragment;
import study.select.adapter.StudyPagerAdapter;
import app.ui.study.StudyWebFragment;

import java.util.ArrayList;

public class StudyVPFragment extends BaseFragment {
    @BindView(R2.id.fg_study_vp)
    public ViewPager fgStudyVp;
    @BindView(R2.id.tl_study_vp)
    public TabLayout tlStudyVp;

    public static StudyVPFragment newInstance() {
        return new StudyVPFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study_vp;
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(StudyInfoFragment.newInstance());
        fragments.add(StudyWebFragment.newInstance());
        StudyPagerAdapter adapter = new StudyPagerAdapter(getChildFragmentManager(), fragments);
        fgStudyVp.setAdapter(adapter);
        String[] titles = {
                getStringById(R.string.study_vp_study),
                getStringById(R.string.study_vp_study_web_info)
        };
        // setupWithViewPager creates the tabs from the adapter already set, so titles can only be
        // applied after it; titles must have at least as many entries as fragments, or the loop
        // indexes past its end.
        tlStudyVp.setupWithViewPager(fgStudyVp);
        for (int i = 0; i < fragments.size(); i++) {
            tlStudyVp.getTabAt(i).setText(titles[i]);
        }
    }
}
