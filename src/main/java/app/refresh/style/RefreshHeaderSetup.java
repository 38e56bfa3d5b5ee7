/*
 * Sets up a pull-to-refresh layout for a fragment: it turns off load-more, turns on overscroll
 * drag and content blocking during refresh, and installs a classic header with the fragment's
 * localized status texts.
 */
package app.refresh.style;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.dordeza.model_base.R;

import app.base.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Objects;

/**
 * 刷新头的设置
 */
public class RefreshHeaderSetup {

    public static void applyRefreshStyle(BaseFragment fragment, RefreshLayout refreshLayout) {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setReboundDuration(250);
        // These ClassicsHeader texts are static, so every ClassicsHeader shares them. They are
        // assigned before the header below is built.
        ClassicsHeader.REFRESH_HEADER_PULLING = fragment.getStringById(R.string.main_per_ptr_down_can_add);

        // 正在刷新 刷新中...
        ClassicsHeader.REFRESH_HEADER_REFRESHING = (fragment.getStringById(R.string.main_per_ptr_ing));

        // 正在加载 加载中...
        ClassicsHeader.REFRESH_HEADER_LOADING = (fragment.getStringById(R.string.main_per_ptr_loading));

        // 释放刷新 松开刷新...
        ClassicsHeader.REFRESH_HEADER_RELEASE = fragment.getStringById(R.string.main_per_ptr_ref_to_notify);

        // 刷新完成 刷新成功...
        ClassicsHeader.REFRESH_HEADER_FINISH = (fragment.getStringById(R.string.main_per_ptr_notify_ok));

        // requireNonNull throws NullPointerException when getContext() returns null, so call this
        // only while the fragment has a context.
        ClassicsHeader classicsHeader = new ClassicsHeader(Objects.requireNonNull(fragment.getContext()));
        classicsHeader.setTextSizeTitle(14f);
        classicsHeader.setTextSizeTime(14f);
        classicsHeader.setDrawableMarginRight(4f);
        // A finish duration of 0 means the layout adds no extra pause after a refresh completes.
        classicsHeader.setFinishDuration(0);
        classicsHeader.setArrowResource(R.drawable.act_main_ptr_point);
        classicsHeader.setDrawableSize(26f);
        refreshLayout.setRefreshHeader(classicsHeader);
    }
}
