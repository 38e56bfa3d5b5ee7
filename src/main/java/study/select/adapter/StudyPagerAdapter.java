package study.select.adapter;

import a.l.a.k_2;
import a.l.a.w;

import androidx.fragment.app.Fragment;

import java.util.List;

public class StudyPagerAdapter extends w {

    /**
     * Kept by reference, so later changes to the caller's list show through here.
     */
    public List<Fragment> fragments;

    public StudyPagerAdapter(k_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }
}
