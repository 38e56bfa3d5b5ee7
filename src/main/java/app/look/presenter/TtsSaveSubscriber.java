/*
 * RxJava observer for synthesized TTS audio. Each emitted byte array is saved according to the
 * presenter's status: status 2 saves it as the toast file together with the error toast, and
 * status 1 saves it as the word file; both use the current model's time.
 */
package app.look.presenter;

import app.logging.Logger2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TtsSaveSubscriber implements Observer<byte[]> {

    public final LookPresenter presenter;
    public final int requestId;

    public TtsSaveSubscriber(LookPresenter presenter, int requestId) {
        this.presenter = presenter;
        this.requestId = requestId;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(byte[] t) {
        Logger2.logError("查词 tts save ttsStatus %s ,toastTTS %s",
                LookPresenter.getStatus(presenter),
                LookPresenter.getErrorToast(presenter));
        // Status is read as each array arrives rather than at subscription, and any status other
        // than 1 or 2 discards the bytes.
        if (LookPresenter.getStatus(presenter) == 2) {
            presenter.saveToastFile(requestId, t,
                    LookPresenter.getErrorToast(presenter),
                    LookPresenter.getCurrentModel(presenter).getTime());
        } else if (LookPresenter.getStatus(presenter) == 1) {
            presenter.saveWordFile(requestId, t,
                    LookPresenter.getCurrentModel(presenter).getTime());
        }
    }

    /**
     * Errors are ignored, so a failed synthesis saves nothing.
     */
    @Override
    public void onError(Throwable t) {}

    @Override
    public void onComplete() {}
}
