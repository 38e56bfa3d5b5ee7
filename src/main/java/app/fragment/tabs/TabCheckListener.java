/*
 * RadioGroup listener that turns a tab selection into a fragment switch. It asks the switcher's
 * optional TabGuard whether switching is blocked, then swaps fragments and records the new index.
 */
package app.fragment.tabs;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final TabSwitcher switcher;

    public TabCheckListener(TabSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The guard is checked before anything changes, so a blocked switch leaves the fragments
        // and checkedIndex untouched.
        if (TabSwitcher.getListener(switcher) != null && TabSwitcher.getListener(switcher).isBlocked()) {
            return;
        }
        RadioButton checkId = radioGroup.findViewById(checkedId);
        checkId.setChecked(true);
        // The position is the button's child index, so buttons must sit in the same order as the
        // fragment list.
        int position = radioGroup.indexOfChild(checkId);
        // The old index is read before it is overwritten. For example, going from tab 0 to tab 2
        // calls switchFragment(2, 0) and then stores 2.
        switcher.switchFragment(position, TabSwitcher.getSelectedIndex(switcher));
        TabSwitcher.setSelectedIndex(switcher, position);
    }
}
