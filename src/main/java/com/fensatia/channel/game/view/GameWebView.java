/*
 * Provides a WebView that stays pinned at the origin and carries a tiny transparent text field as
 * a child view. Every constructor adds the field, and scroll and overscroll requests have no
 * effect.
 */
package com.fensatia.channel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;

public class GameWebView extends WebView {
    public EditText hiddenInput;

    public GameWebView(Context context) {
        super(context);
        initHiddenInput(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHiddenInput(context);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHiddenInput(context);
    }

    public void initHiddenInput(Context context) {
        // Skipped in layout preview, so hiddenInput stays null there.
        if (!isInEditMode()) {
            hiddenInput = new EditText(context);
            hiddenInput.setBackgroundResource(android.R.color.transparent);
            addView(hiddenInput);
            // Layout params exist only after addView, so the 1x1 size is set afterwards.
            hiddenInput.getLayoutParams().width = 1;
            hiddenInput.getLayoutParams().height = 1;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Returning false and ignoring the deltas means no overscroll is applied.
        return false;
    }

    //固定在原点，禁止滚动
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, 0);
    }
}
