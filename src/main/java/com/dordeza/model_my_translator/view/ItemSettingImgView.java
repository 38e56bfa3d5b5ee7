/*
 * Builds a settings row by inflating a layout with a title, right-hand text and an image into
 * itself, then exposes setters that write through a ViewHolder whose fields ButterKnife fills.
 * Every constructor runs initView, so viewHolder is set before any setter or click listener is
 * used.
 */
package com.dordeza.model_my_translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcm.cmtranslator.R;

public class ItemSettingImgView extends ConstraintLayout {
    public ViewHolder viewHolder;

    public ItemSettingImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemSettingImgView(Context context) {
        super(context);
        initView(context);
    }

    public ItemSettingImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Final, so a subclass override cannot run during construction; inflating with attachToRoot
     * true returns this view, so the holder binds against the whole row.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_my_translator_img, this, true);
        viewHolder = new ViewHolder(view);
    }

    /**
     * The listener goes to the inner item_cl layout instead of this outer view, so it fires when
     * that layout is tapped.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        viewHolder.itemCl.setOnClickListener(l);
    }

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
        @BindView(R.id.image_right)
        public ImageView imageView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
