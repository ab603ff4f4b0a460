package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Progress dialog; without the bzhd_layout_progress layout it shows a plain "加载中...".
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = UiUtils.getLayoutId("bzhd_layout_progress");
        if (layoutId > 0) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(layoutId);
        } else {
            TextView text = new TextView(getContext());
            text.setText("加载中...");
            setContentView(text);
        }
        setOnCancelListener(new DismissOnCancelListener(this));
    }
}
