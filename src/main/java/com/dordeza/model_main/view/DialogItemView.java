/*
 * A ConstraintLayout that inflates a dialog item layout into itself and exposes an image, a text
 * and a clickable container through a holder. Each constructor calls initView, so holder is set
 * before any setter runs. setItem fills the image and text, and setOnClickListener sends clicks to
 * the inner container.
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

public class DialogItemView extends ConstraintLayout {


    /**
     * ButterKnife.bind fills the fields in the constructor, and each lookup is required, so every
     * field is non-null once construction returns.
     */
    static class ViewHolder {
        @BindView(R2.id.item_cl)
        public ConstraintLayout constraintLayout;
        @BindView(R2.id.img)
        public ImageView itemImg;
        @BindView(R2.id.tv)
        public TextView itemInfo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ViewHolder holder;

    public DialogItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // With attachToRoot true, the returned view is this layout itself, and the holder searches
        // it for the child ids.
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_item, this, true);
        holder = new ViewHolder(view);
    }


    /**
     * Taps land on the inner item_cl container rather than on this outer layout, because super is
     * not called and the outer layout gets no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        holder.constraintLayout.setOnClickListener(listener);
    }

    public DialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setItem(String s, int resId) {
        holder.itemInfo.setText(s);
        holder.itemImg.setImageResource(resId);
    }

    public DialogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
