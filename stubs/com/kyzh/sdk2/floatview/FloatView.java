// Stand-in for the Kyzh channel SDK's float ball view: one shared 48dp translucent square.
package com.kyzh.sdk2.floatview;

import android.content.Context;
import android.view.View;

public class FloatView extends View {

    private static FloatView instance;

    private FloatView(Context context) {
        super(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setBackgroundColor(0x80000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    public static FloatView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatView(context);
        }
        return instance;
    }
}
