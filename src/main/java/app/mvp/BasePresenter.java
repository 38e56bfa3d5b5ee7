/*
 * Keeps the Model by a strong reference and the View through a WeakReference, so a presenter does
 * not keep a View alive. attachView replaces the reference; detachView clears it and then calls
 * the subclass's release hook.
 */
package app.mvp;

import java.lang.ref.WeakReference;

/**
 * BasePresenter的实现
 * 缓存 Model 对象，并以弱引用持有 View，解绑时释放引用防止内存泄漏
 *
 *      接口的基础         接口的实现
 *          MvpPresenter ---> BasePresenter
 *
 * @param <M> Model层实例
 * @param <V> View层实例
 */
public abstract class BasePresenter<M extends MvpModel, V extends MvpView> implements MvpPresenter<M, V> {

    public WeakReference<V> viewRef;

    public M model;

    public void setModel(M model) {
        this.model = model;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        release();
    }

    public abstract void release();

    public V getView() {
        // Returns null after detachView or once the View has been collected.
        return viewRef == null ? null : viewRef.get();
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }
}
