/*
 * Serves a list of fragments to a pager by position; the page count is the list size.
 */
package study.select.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.fragment.app.Fragment;

import java.util.List;

public class StudyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference from the constructor, so a null list makes getCount throw; changes reach
     * the pager only after notifyDataSetChanged.
     */
    public List<Fragment> fragments;

    public StudyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
