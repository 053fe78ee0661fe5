/*
 * A ListView that sizes itself to the full height of all its rows instead of a scrolling window.
 */
package com.prinovan.physics_technique.ims.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public NonScrollListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public NonScrollListView(Context context){
        super(context);
    }

    /**
     * The height limit becomes AT_MOST 536870911 (Integer.MAX_VALUE >> 2), the largest size that
     * fits a MeasureSpec's 30 size bits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasurespec){
        // Measure with an effectively unbounded height so every row is laid out
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Expects the view to already have layout params, as it does once it is inside a parent.
        params.height = getMeasuredHeight();

    }
}
