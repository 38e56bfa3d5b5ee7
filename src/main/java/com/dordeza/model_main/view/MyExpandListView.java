/*
 * An ExpandableListView that measures its height to cover all of its rows instead of a bounded
 * viewport.
 */
package com.dordeza.model_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandListView extends ExpandableListView {
    public MyExpandListView(Context context) {
        super(context);
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让列表按全部内容高度测量
        int newSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        // The shift keeps the size inside the 30 bits a MeasureSpec leaves for size. AT_MOST lets
        // the list grow to its full content up to that bound.
        super.onMeasure(widthMeasureSpec,newSpec);
    }

    public MyExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
