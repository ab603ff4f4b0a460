/*
 * Shows a notice dialog with two tappable labels: the confirm label only closes it, and the copy
 * label puts a fixed text on the system clipboard and then shows a toast. The style, layout and
 * view ids are all looked up by name through UiUtils at run time.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AcceptDialog extends Dialog {

    /**
     * 提示标签
     */
    public TextView confirmText;


    /**
     * 复制标签
     */
    public TextView copyText;


    public Activity activity;


    /**
     * 提示弹出层
     *
     * @param context 上下文
     */
    public AcceptDialog(Activity context) {
        // The dialog theme is resolved by resource name, so a theme with that name must exist in
        // the host app's resources.
        super(context, UiUtils.getStyleId("bzhd_dialog_with_alpha"));
        this.activity = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(UiUtils.getLayoutId("bzhd_dialog_accept"));

        // Both labels must be found after setContentView, because click listeners are set on them
        // below without any null check.
        confirmText = findViewById(UiUtils.getIdentifierId("txtConfirm"));
        copyText = findViewById(UiUtils.getIdentifierId("txtCopy"));


        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcceptDialog.this.dismiss();
            }
        });

        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service comes from the stored activity rather than from the
                // dialog's own context.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData myClip =  ClipData.newPlainText(null, "云松游戏大厅");
                clipboard.setPrimaryClip(myClip);
                // 使用时进行判断
                if (clipboard.hasPrimaryClip()) {
                    clipboard.getPrimaryClip().getItemAt(0).getText();
                }
                UiUtils.showToastOnUi(activity, "复制成功!");
            }
        });
    }
}
