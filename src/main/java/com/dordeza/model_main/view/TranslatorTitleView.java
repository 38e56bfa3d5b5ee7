/*
 * A language title bar that inflates its layout into itself and binds a title text and a select
 * area through a holder. Every constructor calls initView, so setTitle and setOnClickListener work
 * right after construction. Clicks go to the select area, not to this layout.
 */
package com.dordeza.model_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordeza.model_main.R;
import com.dordeza.model_main.R2;

public class TranslatorTitleView extends ConstraintLayout {


    static class ViewHolder {
        @BindView(R2.id.language_title)
        public TextView languageTitle;
        @BindView(R2.id.item_language_select)
        public View view;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ViewHolder holder;

    public TranslatorTitleView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // With attachToRoot true, the inflated children become part of this layout and the holder
        // searches them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_language_title, this, true);
        holder = new ViewHolder(view);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // super is not called, so only the select area reacts to taps.
        holder.view.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        holder.languageTitle.setText(title);
    }

    public TranslatorTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TranslatorTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
