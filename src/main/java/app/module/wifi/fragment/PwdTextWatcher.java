package app.module.wifi.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.dordeza.model_wifi.fragment.WifiConnectFragment;

/**
 * Watches the Wi-Fi password field and refreshes the submit button after each change.
 */
public class PwdTextWatcher implements TextWatcher {
    public final WifiConnectFragment fragment;

    public PwdTextWatcher(WifiConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        WifiConnectFragment.refreshSubmitState(fragment);
    }
}
