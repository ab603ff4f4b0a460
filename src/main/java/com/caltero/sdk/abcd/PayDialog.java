/*
 * Shows a payment dialog where the user picks one of two H5 pay types and submits an order.
 * onCreate inflates the layout by resource name and wires the two choices, the pay button and the
 * close button to onClick. It also shows the amount and builds a WebView whose clients receive
 * this dialog. Pressing pay, once checkFcmPay allows it, shows progress, queues a 10000 ms timeout
 * task, signs the order fields with the app key and posts them as JSON to pay/transfer, where
 * PayOrderCallback gets the reply. reportPayCancel reports status 01 to the SDK, clears progress
 * and closes the dialog.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

    public RelativeLayout closeButton;
    public RelativeLayout aliPayLayout;
    public RelativeLayout wxPayLayout;

    public ImageView aliCheckIcon;
    public ImageView wxCheckIcon;

    public TextView priceText;
    public TextView payButton;
    public WebView webView;

    public PayParams payParams;
    public GameRoleInfo roleInfo;
    /**
     * The chosen pay type, sent as paytype; it starts as aliH5 and only onClick changes it, to
     * aliH5 or wxH5.
     */
    public String payType = "aliH5";


    public PayDialog(Activity context, PayParams payParams, GameRoleInfo roleInfo) {
        super(context);
        this.activity = context;
        this.payParams = payParams;
        this.roleInfo = roleInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This call must come before setContentView, as the framework requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String layoutName = "bzhd_pay_dailog";
        View view = View.inflate(activity,
                activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName()), null);
        setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayScaler.scaleByWidth(activity, 400);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        String payButtonName = "btn_bzhd_pay";
        payButton = findViewById(activity.getResources().getIdentifier(payButtonName, "id", activity.getPackageName()));

        String mchBackName = "btn_mch_back";
        closeButton = findViewById(activity.getResources().getIdentifier(mchBackName, "id", activity.getPackageName()));

        String layoutAliName = "layout_al";
        aliPayLayout = findViewById(activity.getResources().getIdentifier(layoutAliName, "id", activity.getPackageName()));

        String layoutWxName = "layout_wx";
        wxPayLayout = findViewById(activity.getResources().getIdentifier(layoutWxName, "id", activity.getPackageName()));

        String mchImgZfbName = "mch_img_choose_zfb";
        aliCheckIcon = findViewById(activity.getResources().getIdentifier(mchImgZfbName, "id", activity.getPackageName()));

        String mchImgChooseWxName = "mch_img_choose_wx";
        wxCheckIcon = findViewById(activity.getResources().getIdentifier(mchImgChooseWxName, "id", activity.getPackageName()));

        String orderRealPriceName = "order_real_price";
        priceText = findViewById(activity.getResources().getIdentifier(orderRealPriceName, "id", activity.getPackageName()));
        aliPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Shows only the integer part of the amount: for example, 6.50 displays as 6.
        priceText.setText("" + payParams.getAmount().intValue());

        initWebView();

    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            // Nothing is sent when checkFcmPay refuses the integer amount.
            if (BZSDK.getInstance().checkFcmPay(activity, payParams.getAmount().intValue())) {
                PayStateManager.showProgress(activity, false);
                PayStateManager.timer.schedule(new TimeoutTask(), 10000);

                // The chosen type is written into payParams first, so the map below reads it back
                // as paytype.
                payParams.setPaytype(payType);
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("paytype", payParams.getPaytype());
                paramMap.put("gameUserId", payParams.getGameUserId());
                paramMap.put("channelGameCode", payParams.getChannelGameCode());
                paramMap.put("version", payParams.getVersion());
                paramMap.put("outTradeNo", payParams.getOutTradeNo());
                paramMap.put("appId", payParams.getAppId());
                // The amount is sent with two decimals: for example, 6 becomes 6.00.
                paramMap.put("amount", payParams.getAmount().setScale(2));
                paramMap.put("serverId", payParams.getServerId());
                paramMap.put("serverName", payParams.getServerName());
                paramMap.put("roleId", payParams.getRoleId());
                paramMap.put("roleName", payParams.getRoleName());
                paramMap.put("propsName", payParams.getPropsName());
                paramMap.put("userName", payParams.getUserName());
                // The signature string is built before sign is added, so sign is never part of its
                // own input; the signature is the uppercased MD5 hex of that string.
                String signString = UiUtils.buildSignString(paramMap, BZSDK.getInstance().getAppKey());
                String signMd5 = UiUtils.md5Hex(signString).toUpperCase();
                paramMap.put("sign", signMd5);
                // The request body is the JSON of every field, including sign.
                JSONObject jsonObject = new JSONObject(paramMap);
                String signValue = jsonObject.toString();
                String url = ApiUrls2.API_BASE_URL + "pay/transfer";
                HttpClient.postAsync(url, signValue, new PayOrderCallback(this));
            }
        } else if (v == closeButton) {
            cancel();
        } else if (v == aliPayLayout) {
            payType = "aliH5";
            // Each pick refreshes the check icons so the visible mark matches payType.
            updatePayTypeView();
        } else if (v == wxPayLayout) {
            payType = "wxH5";
            updatePayTypeView();
        }
    }

    private void initWebView() {
        webView = new WebView(getContext());
        // JavaScript and DOM storage are turned on and caching is off, so every load is fetched
        // from the network rather than from cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new CustomWebChromeClient(this));
        webView.setWebViewClient(new CustomWebViewClient(this));
        WebView.setWebContentsDebuggingEnabled(false);
    }

    public void reportPayCancel() {
        PayResult payResult = new PayResult();
        // Status 01 is the value this dialog reports when the payment is cancelled.
        payResult.setStatus("01");
        BZSDK.getInstance().onPayResult(payResult);
        // Progress is cleared before closing so no indicator outlives the dialog.
        PayStateManager.updateProgress(false, activity);
        cancel();
    }

    public void updatePayTypeView() {
        if ("aliH5".equals(payType)) {
            aliCheckIcon.setVisibility(View.VISIBLE);
            wxCheckIcon.setVisibility(View.GONE);
        } else {
            aliCheckIcon.setVisibility(View.GONE);
            wxCheckIcon.setVisibility(View.VISIBLE);
        }
    }

}
