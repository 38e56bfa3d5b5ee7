package app.mvp;

/**
 * 视图层接口
 */
public interface MvpView {
}
