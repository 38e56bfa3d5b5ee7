/*
 * A reusable settings row. Each constructor inflates view_setting into this layout and builds a
 * ViewHolder whose Butter Knife bindings fill three child views. Callers then set the title, the
 * right-hand text and the click handling through those views.
 */
package com.dordeza.model_setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordeza.model_setting.R;
import com.dordeza.model_setting.R2;

public class ItemSettingView extends ConstraintLayout {

    public ViewHolder viewHolder;

    public ItemSettingView(Context context) {
        super(context);
        initView(context);
    }

    public ItemSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Final so that a subclass cannot override a method that the constructors call before the
     * subclass is set up.
     */
    public final void initView(Context context){
        // attachToRoot true adds the inflated content as children of this view and returns this
        // view, which the holder then binds against.
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting,this,true);
        this.viewHolder = new ViewHolder(view);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks go to the inner itemCl layout and not to this view itself, so the listener fires
        // for taps on that child.
        viewHolder.itemCl.setOnClickListener(listener);
    }

    public void setRightInfo(String rightInfo){
        viewHolder.tvRight.setText(rightInfo);
    }

    public void setTitle(String itemTitle){
        viewHolder.itemInfo.setText(itemTitle);
    }

    /**
     * Annotations use R2 ids because R ids in a library module are not compile-time constants; the
     * generated binding looks the views up with R.
     */
    static class ViewHolder{
        @BindView(R2.id.item_info)
        public TextView itemInfo;
        @BindView(R2.id.tv_right)
        public TextView tvRight;
        @BindView(R2.id.item_cl)
        public ConstraintLayout itemCl;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
