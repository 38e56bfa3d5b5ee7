/*
 * Toggles the search field's delete icon as the text changes: the icon is hidden when the field is
 * empty and visible otherwise. It reads the icon through the holder that SearchView exposes.
 */
package app.search.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dordeza.model_main.view.SearchView;

public class SearchTextWatcher  implements TextWatcher {

    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs on every edit, including programmatic setText, so clearing the field also
        // hides the icon.
        SearchView.getHolder(searchView).deleteIcon.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
