package app.dialog;

/**
 * 占位参数，用于区分被重载了的构造方法
 */
public class PlaceholderParams {
}
