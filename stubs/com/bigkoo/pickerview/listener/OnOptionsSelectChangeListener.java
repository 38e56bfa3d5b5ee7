// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview; not served by Maven Central):
// only the members this app calls.
package com.bigkoo.pickerview.listener;

/** Called each time a column settles on a new index. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
