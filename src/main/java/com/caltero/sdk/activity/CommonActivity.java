/*
 * Hosts web content for the SDK inside a dialog, chosen by the INTENT_KEY_TYPE extra, and passes
 * file-chooser results back to that web view. onCreate builds a JsWebView from the URL extra and
 * shows it in a GiftWebDialog when no type is given, or in a UserAgreementDialog for "agree".
 * Either dialog is registered in DialogRegistry.dialogs; "winauth" creates nothing.
 * onActivityResult hands chooser results to the pending callback on mCommonWebView.chromeClient
 * and then clears it. PermissionDispatcher calls every listener in the shared static list, then
 * empties it.
 */
package com.caltero.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.caltero.sdk.abcd.DialogRegistry;
import com.caltero.sdk.abcd.GiftWebDialog;
import com.caltero.sdk.abcd.JsWebView;
import com.caltero.sdk.abcd.UserAgreementDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonActivity extends Activity {
    /**
     * Callers such as PhoneRegisterDialog write these keys as literal strings, so the values must
     * stay in step with them.
     */
    public static final String INTENT_KEY_WEB_VIEW_URL = "intent_key_web_view_url";
    public static final String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    private JsWebView mCommonWebView;
    /**
     * Static, so it is shared across all instances; nothing in this class adds to it, and
     * dispatchAll empties it.
     */
    private static List<PermissionListener> mPermissionListenerList = new ArrayList<>();
    private static PermissionListener mPermissionListener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = this.getIntent();
        // Callers must supply extras; getExtras() returns null for an intent with none, and the
        // getString below would then throw.
        Bundle extras = intent.getExtras();
        // ColorDrawable(0) is fully transparent, so only the dialog is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A missing type selects the default gift web dialog branch below.
        String type=   extras.getString(INTENT_KEY_TYPE, null);
        if(type == null) {
            mCommonWebView = new JsWebView(CommonActivity.this, extras.getString(INTENT_KEY_WEB_VIEW_URL));
            Dialog dialog = new GiftWebDialog(this,mCommonWebView);
            DialogRegistry.dialogs.add(dialog);
            dialog.show();
        }else if("winauth".equals(type)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        }else if("agree".equals(type)){
            mCommonWebView = new JsWebView(CommonActivity.this, extras.getString(INTENT_KEY_WEB_VIEW_URL));
            Dialog dialog = new UserAgreementDialog(this,mCommonWebView);
            DialogRegistry.dialogs.add(dialog);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Without a web view there is no callback to serve, so any result just closes the
        // activity.
        if (mCommonWebView != null) {
            if (mCommonWebView.chromeClient != null) {
                // 53001: 单文件选择回调；53002: 多文件选择回调
                if (requestCode == 53001 && mCommonWebView.chromeClient.uploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        Uri result = intent.getData();
                        mCommonWebView.chromeClient.uploadMessage.onReceiveValue(result);
                        // Clearing the field means each callback is answered once, even if another
                        // result arrives.
                        mCommonWebView.chromeClient.uploadMessage = null;
                    } else {
                        // A cancelled or empty pick still delivers null, which releases the
                        // WebView's pending chooser so the page can open another.
                        mCommonWebView.chromeClient.uploadMessage.onReceiveValue(null);
                        mCommonWebView.chromeClient.uploadMessage = null;
                    }
                }
                if (requestCode == 53002 && mCommonWebView.chromeClient.filePathCallback != null) {
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        Uri[] results = null;
                        try {
                            // Check that the response is a good one
                            if (!TextUtils.isEmpty(intent.getDataString())) {
                                String dataString = intent.getDataString();
                                results = new Uri[]{Uri.parse(dataString)};
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (intent.getClipData() != null) {
                                        // For example, three selected files give a three-element
                                        // array with one Uri per ClipData item.
                                        final int numSelectedFiles = intent.getClipData().getItemCount();
                                        results = new Uri[numSelectedFiles];
                                        for (int i = 0; i < numSelectedFiles; i++) {
                                            results[i] = intent.getClipData().getItemAt(i).getUri();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // results is null when there is neither a data string nor ClipData, and
                        // WebView treats null as a cancelled pick.
                        mCommonWebView.chromeClient.filePathCallback.onReceiveValue(results);
                        mCommonWebView.chromeClient.filePathCallback = null;

                    } else {
                        mCommonWebView.chromeClient.filePathCallback.onReceiveValue(null);
                        mCommonWebView.chromeClient.filePathCallback = null;
                    }
                }
            }
        } else {
            finish();
        }
    }
    /**
     * Single-method hook that PermissionDispatcher fans out to every listener in the shared list.
     */
    public interface PermissionListener {
        void dispatchAll();
    }

    public static final class PermissionDispatcher implements PermissionListener  {
        @Override
        public void dispatchAll() {
            // Listeners run in insertion order, and the clear afterwards means each registration
            // fires at most once.
            Iterator<PermissionListener> iterator = mPermissionListenerList.iterator();
            while (iterator.hasNext()) {
                PermissionListener listener = iterator.next();
                listener.dispatchAll();
            }
            mPermissionListenerList.clear();
        }
    }
}
