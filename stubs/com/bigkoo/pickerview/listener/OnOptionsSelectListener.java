// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview; not served by Maven Central):
// only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called when the user confirms; the indexes of each column (0 for a column not shown). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
