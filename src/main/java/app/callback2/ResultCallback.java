/*
 * Generic callback that reports either a result of type T or a failure.
 */
package app.callback2;

public interface ResultCallback<T> {

    void onSuccess(T t);

    void onFailed(Throwable e);
}
