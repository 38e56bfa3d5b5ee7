package app.mvp;

/**
 * Presenter 层接口
 */
public interface MvpPresenter<M extends MvpModel, V extends MvpView> {
}
