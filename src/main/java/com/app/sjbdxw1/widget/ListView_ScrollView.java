/*
 * A ListView sized to all its rows, for use inside a ScrollView.
 */
package com.app.sjbdxw1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：量出全部行的高度
 */
public class ListView_ScrollView extends ListView {

    public ListView_ScrollView(Context context) {
        super(context);
    }

    public ListView_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView_ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in MeasureSpec's 30 size bits without
        // touching the two mode bits; with AT_MOST the list may grow to its full row height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
