/*
 * Saves each audio chunk from an RxJava stream as target audio on a fixed channel of a
 * TranslatorPresenter. Subscription, error and completion events are ignored.
 */
package app.look.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PlayBytesObserver implements Observer<byte[]> {
    public final int channel;
    public final TranslatorPresenter owner;

    public PlayBytesObserver(TranslatorPresenter translatorPresenter, int channel) {
        owner = translatorPresenter;
        this.channel = channel;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(byte[] p) {
        // The time stamp is read from the presenter's current record at each emission, not when
        // the observer is built.
        owner.saveTargetAudio(channel, p, TranslatorPresenter.getCurrentRecord(owner).getTime());
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
