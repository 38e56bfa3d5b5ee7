/*
 * View callbacks for a check result: the CheckBean with its image URL, loading an image into a
 * given ImageView, and selection states as three lists (string close colors, int open colors,
 * gesture flags), plus message, error and showUrl text.
 */
package study.contract;

import android.widget.ImageView;

import com.dordeza.model_main.bean.CheckBean;

import java.util.List;

import app.mvp.MvpView;

/**
 * 结果展示View接口
 */
public interface ResultDisplayView extends MvpView {

    /**
     * 显示检查结果
     */
    void showCheckResult(CheckBean checkBean, String imageUrl);

    /**
     * 显示消息
     */
    void showMessage(String message);

    /**
     * 加载图片到指定ImageView
     */
    void loadImage(String imageUrl, ImageView imageView);

    /**
     * 显示选中状态
     */
    void showSelectionStates(List<String> closeColors, List<Integer> openColors, List<Boolean> gestureIcons);

    /**
     * 显示错误信息
     */
    void showError(String errorMessage);

    void showUrl(String compositionText);
}
