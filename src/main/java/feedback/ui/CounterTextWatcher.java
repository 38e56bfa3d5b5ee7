/*
 * Keeps the feedback screen's character counter in step with the opinion field: each text change
 * pushes the field's current length to the view, the same value that bindTextCounter shows once
 * when it attaches this watcher.
 */
package feedback.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CounterTextWatcher implements TextWatcher {
    public final FeedbackPresenter presenter;
    public final EditText input;

    public CounterTextWatcher(FeedbackPresenter feedbackPresenter, EditText input) {
        this.presenter = feedbackPresenter;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the field's whole text, not just the changed span.
        String string = input.getText().toString();
        presenter.getView().showMaxSize(string.length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
