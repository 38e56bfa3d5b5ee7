/*
 * Keeps a list of fragments in step with the buttons of a RadioGroup, showing one fragment at a
 * time in a container. init stores the views and checks the default button, then attaches
 * TabCheckListener. After that, each checked change calls switchFragment and updates checkedIndex.
 * checkTab selects a tab from code through the same listener path.
 */
package app.fragment.tabs;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class TabSwitcher {
    public RadioGroup radioGroup;
    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    /**
     * Starts at 0, matching defaultIndex, since init does not set it.
     */
    public int checkedIndex;
    public int containerId;
    /**
     * Child index of the button checked by init. It must be a valid index in the group.
     */
    public int defaultIndex = 0;
    /**
     * Optional; when null, switching is never blocked.
     */
    public TabGuard listener;

    public static TabGuard getListener(TabSwitcher switcher) {
        return switcher.listener;
    }

    public static int getSelectedIndex(TabSwitcher switcher){
        return switcher.checkedIndex;
    }


    public void setListener(TabGuard listener) {
        this.listener = listener;
    }

    /**
     * Returns the stored position so a call can also be used as an expression.
     */
    public static int setSelectedIndex(TabSwitcher switcher,int position) {
        switcher.checkedIndex = position;
        return position;
    }

    public void init(List<Fragment> fragments, RadioGroup radioGroup,
                     FragmentManager fm, int containerId) {
        this.radioGroup = radioGroup;
        this.containerId = containerId;
        this.fragments = fragments;
        this.fragmentManager = fm;
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(defaultIndex);
        // The default button is checked before the listener is bound, so this initial check
        // triggers no switchFragment and init itself adds no fragment.
        radioButton.setChecked(true);
        bindListener();
    }

    public final void bindListener() {
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
    }

    /**
     * Both indexes must be valid in fragments, otherwise get throws. A fragment is added to the
     * container the first time it is shown and then only shown or hidden, so its state survives
     * tab changes.
     */
    public void switchFragment(int to, int from) {
        Fragment toFragment = fragments.get(to);
        Fragment fromFragment = fragments.get(from);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!toFragment.isAdded()) { // 先判断是否被add过
            transaction.add(containerId, toFragment);
        }
        // When to equals from, there is nothing to hide; hiding fromFragment would hide the
        // fragment just shown.
        if (to == from) { // 只显示不隐藏
            transaction.show(toFragment);
        } else { // 隐藏当前的fragment，显示下一个
            transaction.show(toFragment);
            transaction.hide(fromFragment);
        }
        // commit schedules the transaction, so the switch takes effect on a later main-thread
        // pass, not on return.
        transaction.commit();
    }

    public void checkTab(int index) {
        // This goes through the bound listener, so it respects the TabGuard and updates
        // checkedIndex.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(index);
        radioButton.setChecked(true);
    }

    public interface TabGuard {
        boolean isBlocked();
    }

}
