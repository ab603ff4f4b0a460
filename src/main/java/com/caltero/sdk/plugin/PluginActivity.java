package com.caltero.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.ApiUrls2;
import com.caltero.sdk.abcd.CustomWebViewClient;
import com.caltero.sdk.abcd.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginActivity extends Activity {

    public WebView mWebView;
    /**
     * Raw order JSON from the launching intent; a pay call sets it to null when it takes the
     * order, so a repeat pay only shows a toast and getOrderInfo closes the activity.
     */
    public String order;
    public FrameLayout mLayout;

    /**
     * Registers the page's JavaScript bridges and runs before loadUrl so the page can find them;
     * the Wx and Al objects differ only in the paytype they put on the order.
     */
    private void initClick() {
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void jsClose() {
                finish();
            }
        }, "BackGame");


        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pay() {
                if (order != null) {
                    try {
                        JSONObject object = new JSONObject(order);
                        object.put("paytype", "wxH5");
                        // Cleared before the request so a second tap reaches the toast branch
                        // instead of sending the order again; if parsing throws on the line above,
                        // order stays as it was.
                        order = null;
                        requestPay(object);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(PluginActivity.this, "请勿重复支付", Toast.LENGTH_SHORT).show();
                }
            }
        }, "Wx");

        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pay() {
                if (order != null) {
                    try {
                        JSONObject object = new JSONObject(order);
                        object.put("paytype", "aliH5");
                        order = null;
                        requestPay(object);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(PluginActivity.this, "请勿重复支付", Toast.LENGTH_SHORT).show();
                }
            }
        }, "Al");


        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getOrderInfo() {
                // When the order was never set or has already been used, the activity closes, but
                // null is still returned to the page.
                if (order == null) {
                    finish();
                }
                return order;
            }
        }, "Order");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null)
            getActionBar().hide();
        // Without an order there is nothing to pay, so control falls through to the finish() after
        // this block.
        order = getIntent().getStringExtra("order");
        if (order != null) {
            try {
                mLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mWebView = new WebView(getApplicationContext());
                mWebView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // A WebView cannot open these app schemes itself, so they are parsed as
                        // intent URIs and launched externally; the BROWSABLE category and the
                        // cleared component and selector keep the intent to activities that accept
                        // browser links rather than a target named in the URI.
                        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                            }
                            // Reached only when parsing or launching throws, for example when no
                            // installed app handles the scheme; the toast asks for WeChat or
                            // Alipay depending on the URL.
                            Toast.makeText(PluginActivity.this, url.contains("weixin://") ? "请安装微信进行支付" : "请安装支付宝进行支付", Toast.LENGTH_SHORT).show();
                            // Returning true in both branches stops the WebView from trying to
                            // load the scheme URL itself.
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                mWebView.setLayoutParams(params);
                // JavaScript is required both for the bridges and for the paying(...) call made
                // after a successful order.
                mWebView.getSettings().setJavaScriptEnabled(true);
                mLayout.addView(mWebView);
                mWebView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void jsClose() {
                        finish();
                    }
                }, "BackGame");
                initClick();
                mWebView.loadUrl("file:///android_asset/bz_pay_plugin/html/pay.html");
                // Returning here skips the finish() below; any exception during setup falls
                // through to it and closes the activity.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    public void onDestroy() {

        if (mWebView != null) {
            // The page is replaced with empty content and the history dropped before the view is
            // detached and destroyed; nulling the field makes a late ok callback in requestPay
            // return early.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            if (mWebView.getParent() != null)
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }


    /**
     * Copies thirteen string fields from the order JSON, signs them and posts them to
     * pay/transfer. A missing field makes getString throw, which the outer catch only logs, so no
     * request is sent and the activity stays open.
     */
    public void requestPay(final JSONObject jsonInfo) {
        try {
            Map<String, String> parms = new HashMap<>();
            parms.put("paytype", jsonInfo.getString("paytype"));
            parms.put("gameUserId", jsonInfo.getString("gameUserId"));
            parms.put("channelGameCode", jsonInfo.getString("channelGameCode"));
            parms.put("version", jsonInfo.getString("version"));
            parms.put("outTradeNo", jsonInfo.getString("outTradeNo"));
            parms.put("appId", jsonInfo.getString("appId"));
            parms.put("amount", jsonInfo.getString("amount"));
            parms.put("serverId", jsonInfo.getString("serverId"));
            parms.put("serverName", jsonInfo.getString("serverName"));
            parms.put("roleId", jsonInfo.getString("roleId"));
            parms.put("roleName", jsonInfo.getString("roleName"));
            parms.put("propsName", jsonInfo.getString("propsName"));
            parms.put("userName", jsonInfo.getString("userName"));

            // The sign is the upper-cased MD5 hex of a string built from the map and the app key;
            // the sign entry is added afterwards, so it is not part of its own input.
            String signString = UiUtils.buildSignString(parms, BZSDK.getInstance().getAppKey());

            String sign = UiUtils.md5Hex(signString).toUpperCase();
            parms.put("sign", sign);
            CustomWebViewClient.requestOrder(ApiUrls2.API_BASE_URL + "pay/transfer", new JSONObject(parms).toString(), new CustomWebViewClient.OrderCallback() {
                @Override
                public void fail() {
                    finish();
                    Toast.makeText(PluginActivity.this, "示例游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void ok(String response) {
                    // onDestroy nulls mWebView, so a response that arrives after the activity is
                    // gone stops here.
                    if (mWebView == null) return;
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // returnCode "0" means the order was accepted; any other code closes the
                        // activity with a failure toast.
                        if ("0".equals(jsonObject.getString("returnCode"))) {
                            // loadUrl is run through post so it executes on the WebView's UI
                            // thread whatever thread delivers this callback.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // JSONObject.quote escapes quotes and backslashes and adds
                                        // the surrounding double quotes, so a payUrl containing a"
                                        // still reaches paying as one string argument.
                                        mWebView.loadUrl("javascript:paying(" + JSONObject.quote(jsonObject.getString("payUrl")) + ")");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        finish();
                                    }

                                }
                            });
                        } else {
                            finish();
                            Toast.makeText(PluginActivity.this, "示例游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                        Toast.makeText(PluginActivity.this, "示例游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
