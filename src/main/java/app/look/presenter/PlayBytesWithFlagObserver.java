/*
 * Saves each audio chunk from an RxJava stream as source audio for a TranslatorPresenter. A
 * channel, a success flag and a start time are fixed when the observer is built and passed along
 * with every chunk. Other events are ignored.
 */
package app.look.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PlayBytesWithFlagObserver implements Observer<byte[]> {
    public final boolean flag;
    public final long timestamp;
    public final int channel;
    public final TranslatorPresenter owner;

    public PlayBytesWithFlagObserver(TranslatorPresenter translatorPresenter, int channel, boolean success, long startTime) {
        owner = translatorPresenter;
        this.channel = channel;
        this.flag = success;
        this.timestamp = startTime;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(byte[] p) {
        // Every chunk of one stream carries the same flag and timestamp.
        owner.saveSourceAudio(channel, p, flag, timestamp);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
