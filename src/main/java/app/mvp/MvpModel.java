package app.mvp;

/**
 * MVP 模式中的 Model 层接口
 *
 * Model: 提供要展示的数据
 * View: 负责显示
 * Presenter: 负责 View 和 Model 间的交互
 */
public interface MvpModel {
}
