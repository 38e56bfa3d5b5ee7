package app.mvp;

/**
 * 规范三者的创建
 */
public interface MvpProvider<M extends MvpModel, V extends MvpView,P extends BasePresenter> {
    /**
     * create view
     *
     * @return the view
     */
    V createView();

    /**
     * create model
     *
     * @return the model
     */
    M createModel();

    /**
     * Create presenter
     *
     * @return the presenter
     */
    P createPresenter();
}
