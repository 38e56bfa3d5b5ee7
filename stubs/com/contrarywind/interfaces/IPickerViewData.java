// Stand-in for Android-PickerView's wheelview 4.1.x (com.contrarywind; not served by Maven
// Central): only the members this app calls.
package com.contrarywind.interfaces;

/** An option that names the text a picker column shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
