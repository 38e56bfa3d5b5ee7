package app.speech;

import android.os.Bundle;

/**
 * Receives speech-engine events (event id plus an optional bundle of details).
 */
public interface EventSink {
    void onEvent(int event, Bundle bundle);
}
