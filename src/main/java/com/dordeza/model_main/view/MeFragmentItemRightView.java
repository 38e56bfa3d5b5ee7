/*
 * A row view that inflates its own layout and shows an icon, a label, a right-hand text and a
 * bottom divider. Each constructor runs initView, which inflates into this layout and binds the
 * holder; the setters then write into the holder's views. setItem always makes the divider visible
 * again, so hideLine has to be called after setItem to keep it hidden. Clicks go to the inner
 * container, not to this layout.
 */
package com.dordeza.model_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordeza.model_main.R;
import com.dordeza.model_main.R2;

public class MeFragmentItemRightView extends ConstraintLayout {

    static class ViewHolder {
        @BindView(R2.id.item_cl)
        public ConstraintLayout constraintLayout;
        @BindView(R2.id.item_img)
        public ImageView itemImg;
        @BindView(R2.id.item_info)
        public TextView itemInfo;

        @BindView(R2.id.item_right)
        public TextView power;
        @BindView(R2.id.item_line)
        public View line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound by initView in every constructor, so the setters can be called at any time after
     * construction.
     */
    public ViewHolder holder;

    public MeFragmentItemRightView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_fragment_me_item_right, this, true);
        holder = new ViewHolder(view);
    }

    /**
     * 不显示 分割线
     */
    public void hideLine() {
        // GONE also removes the divider's space from the layout, which INVISIBLE would keep.
        holder.line.setVisibility(GONE);
    }

    /**
     * 点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // super is not called, so the outer layout gets no listener of its own.
        holder.constraintLayout.setOnClickListener(listener);
    }

    /**
     * 设置右侧文字
     */
    public void setRight(String singnal) {
        holder.power.setText(singnal);
    }

    public MeFragmentItemRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 设置文字 图片
     */
    public void setItem(String s, int resId) {
        holder.itemInfo.setText(s);
        holder.itemImg.setImageResource(resId);
        // Makes the divider visible on every call, which undoes an earlier hideLine.
        holder.line.setVisibility(VISIBLE);

    }

    public MeFragmentItemRightView(Context contextFragment, AttributeSet attrs, int defStyleAttr) {
        super(contextFragment, attrs, defStyleAttr);
        initView(contextFragment);
    }


}
