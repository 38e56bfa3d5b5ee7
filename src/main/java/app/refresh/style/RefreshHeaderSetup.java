package app.refresh.style;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.dordeza.model_base.R;

import app.base.fragment.BaseFragment;
import d.w.a.a.a.RefreshLayout;

import java.util.Objects;

/**
 * 刷新头的设置
 */
public class RefreshHeaderSetup {

    /**
     * The ClassicsHeader text fields are static, so these assignments apply to every
     * ClassicsHeader in the process, not just the one built below.
     */
    public static void applyRefreshStyle(BaseFragment fragment, RefreshLayout refreshLayout) {
        refreshLayout.d(false);
        refreshLayout.a(true);
        refreshLayout.c(true);
        refreshLayout.a(250);
        ClassicsHeader.u = fragment.getStringById(R.string.main_per_ptr_down_can_add);

        // 正在刷新 刷新中...
        ClassicsHeader.v = (fragment.getStringById(R.string.main_per_ptr_ing));

        // 正在加载 加载中...
        ClassicsHeader.w = (fragment.getStringById(R.string.main_per_ptr_loading));

        // 释放刷新 松开刷新...
        ClassicsHeader.x = fragment.getStringById(R.string.main_per_ptr_ref_to_notify);

        // 刷新完成 刷新成功...
        ClassicsHeader.y = (fragment.getStringById(R.string.main_per_ptr_notify_ok));

        // Throws NullPointerException when the fragment has no context, instead of passing null
        // into the header.
        ClassicsHeader classicsHeader = new ClassicsHeader(Objects.requireNonNull(fragment.getContext()));
        classicsHeader.b(14f);
        classicsHeader.c(14f);
        classicsHeader.d(4f);
        classicsHeader.c(0);
        classicsHeader.b(R.drawable.act_main_ptr_point);
        classicsHeader.a(26f);
        refreshLayout.a(classicsHeader);
    }
}
