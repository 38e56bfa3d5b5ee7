/*
 * Text-only form of the image row: inflates a layout with a title and right-hand text into itself
 * and routes setters and clicks to the bound child views. The ViewHolder is created in every
 * constructor through initView, so the setters never see a null holder after construction.
 */
package com.dordeza.model_my_translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcm.cmtranslator.R;

public class ItemSettingView extends ConstraintLayout {
    public ViewHolder viewHolder;

    public ItemSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemSettingView(Context context) {
        super(context);
        initView(context);
    }

    public ItemSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_my_translator, this, true);
        viewHolder = new ViewHolder(view);
    }

    /**
     * The listener is attached to item_cl, not to this view, so taps register on the inflated
     * container.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        viewHolder.itemCl.setOnClickListener(l);
    }

    /**
     * TextView treats a null string as empty text, so passing null clears the right-hand label.
     */
    public void setRightInfo(String rightInfo) {
        viewHolder.tvRight.setText(rightInfo);
    }

    public void setTitle(String name) {
        viewHolder.itemInfo.setText(name);
    }

    static class ViewHolder {
        @BindView(R.id.item_info)
        public TextView itemInfo;
        @BindView(R.id.tv_right)
        public TextView tvRight;
        @BindView(R.id.item_cl)
        public ConstraintLayout itemCl;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
