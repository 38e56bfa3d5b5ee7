/*
 * A row view with an icon, a label and a divider that inflates its layout into itself in each
 * constructor. initView binds the holder that every setter writes into, and clicks go to the inner
 * container. setItem makes the divider visible again, so hideLine only has a lasting effect when
 * it is called after the row is filled.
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

public class MeFragmentItemView extends ConstraintLayout {

    static class ViewHolder {
        @BindView(R2.id.item_cl)
        public ConstraintLayout constraintLayout;
        @BindView(R2.id.item_img)
        public ImageView itemImg;
        @BindView(R2.id.item_info)
        public TextView itemInfo;

        @BindView(R2.id.item_line)
        public View line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ViewHolder holder;

    public MeFragmentItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // With attachToRoot true, the returned view is this layout, which holds the inflated
        // children the holder looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.view_fragment_me_item, this, true);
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
        holder.constraintLayout.setOnClickListener(listener);
    }


    public MeFragmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 设置文字 图片
     */
    public void setItem(String s, int resId) {
        holder.itemInfo.setText(s);
        holder.itemImg.setImageResource(resId);
        // Restores the divider on every call, so an earlier hideLine is undone.
        holder.line.setVisibility(VISIBLE);

    }

    public MeFragmentItemView(Context contextFragment, AttributeSet attrs, int defStyleAttr) {
        super(contextFragment, attrs, defStyleAttr);
        initView(contextFragment);
    }


}
