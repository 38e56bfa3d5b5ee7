package app.ui.listener;

import com.dordeza.model_main.fragment.MeFragment;

/**
 * Recording entry of a later device whose firmware is new enough; it acts as RecordEnterCallback.
 */
public class RecordEnterFallbackCallback extends RecordEnterCallback {

    public RecordEnterFallbackCallback(MeFragment fragment) {
        super(fragment);
    }
}
