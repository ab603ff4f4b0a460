/*
 * Hosts a web page inside an Activity and exposes a JavaScript bridge named appAndroidJS. Through
 * the bridge the page reads SDK login, role and red-packet state, opens native dialogs and starts
 * network requests. The constructor stores the activity and URL, then runs initWebView, which
 * configures settings and clients, registers the bridge and loads the URL. Bridge methods are
 * called off the UI thread, so UI work is posted to the main looper, and HTTP results reach the
 * page as posted javascript: URLs whose arguments are quoted by jsString. The red-packet data held
 * in SdkState is shared with the page and is changed in place after withdrawals and claims.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.packet.RedPacketRecord;
import com.caltero.sdk.plugin.BZUser;
import com.caltero.sdk.utils.LogHelper;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsWebView extends WebView {

    /**
     * Fetched once in the constructor; the copy, share and gift-code methods write to it.
     */
    public ClipboardManager clipboard;

    /**
     * Page loaded by initWebView, so it must be set before that call, as the constructor does.
     */
    public String url;

    /**
     * Asks PackageManager for the named package's application info: a missing package throws
     * NameNotFoundException and gives false. An empty name returns false without any lookup.
     */
    public static boolean isAppInstalled(JsWebView jsWebView,Context context, String uri) {
        if (!"".equals(uri)) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo(uri, PackageManager.GET_META_DATA);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return false;
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        sb.append('\'');
        return sb.toString();
    }


    /**
     * Created in initWebView from the activity, so activity must be assigned before that runs.
     */
    public ChromeClient chromeClient;
    public Activity activity;
    /**
     * Order matters here. The chrome client, web client, download handler and back-key listener
     * all receive activity, and loadUrl uses url, so both fields must be set first. Caching is
     * turned off and the existing cache, history and form data are cleared, so each opening starts
     * without leftovers from earlier pages.
     */
    public final void initWebView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings s = getSettings();
        s.setSaveFormData(false);
        s.setUseWideViewPort(true);
        s.setAllowFileAccess(true);
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(false);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setDomStorageEnabled(true);
        chromeClient= new ChromeClient(activity);
        setWebChromeClient(chromeClient);
        setWebViewClient(new ViewClient(activity, false, true));
        setDownloadListener(new DownloadHandler(activity));
        setOnKeyListener(new BackKeyListener(this));
        requestFocus();
        clearCache(true);
        clearHistory();
        clearFormData();
        
        // Registered before loadUrl so the loaded page can call window.appAndroidJS; only JsBridge
        // methods marked @JavascriptInterface are reachable under that name.
        JsBridge bridge = new JsBridge();
        addJavascriptInterface(bridge, "appAndroidJS");
        loadUrl(this.url);
    }

    /**
     * Assigns activity and url before calling initWebView, which reads both.
     */
    public JsWebView(Activity activity, String url) {
        super(activity);
        this.activity=activity;
        this.url = url;
        clipboard = (ClipboardManager) (activity.getSystemService(Context.CLIPBOARD_SERVICE));
        initWebView();
    }

    /**
     * Page JavaScript calls these methods on a WebView worker thread, not the main thread. That is
     * why most of them post their UI work to a main-looper Handler or post back through
     * JsWebView.this.
     */
    public class JsBridge {

        /**
         * Returns an empty string at once. The record list arrives later, when the POST completes,
         * and is decrypted and passed to the page's redcordData function. Nothing reaches the page
         * if the response is null, its code is not "0" or parsing fails, and fail() does nothing.
         */
        @JavascriptInterface
        public String listRedcord() {
            HttpClient.HttpCallback httpCallback = new HttpClient.HttpCallback() {

                @Override
                public void ok(String result) {
                    try {
                        if (result != null) {
                            JSONObject json = new JSONObject(result);
                            if ("0".equals(json.getString("code"))) {

                                // On success the msg field holds the encrypted payload, which is
                                // decrypted before being quoted for JavaScript.
                                String redcord= CryptoUtil.decrypt(json.getString("msg"));
                                // The HTTP callback is not on the view's thread, so loadUrl is
                                // posted to the view instead of being called directly.
                                JsWebView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        JsWebView.this.loadUrl("javascript:redcordData(" + jsString(redcord) + ")" );
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail() {
                }
            };

            // Holds the UiUtils class lock, the same monitor withdraw uses, so building and
            // dispatching these requests is serialized; the responses still arrive asynchronously.
            synchronized (UiUtils.class) {
                JSONObject json = new JSONObject();
                try {
                    json.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                    json.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                    json.put("token", BZSDK.getInstance()
                            .getUToken().getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The encrypted JSON is appended as a path segment, and the same JSON is also sent
                // unencrypted as the body.
                HttpClient.postAsync(ApiUrls.redRecordUrl + "/" + CryptoUtil.encrypt(json.toString()),
                        json.toString(), httpCallback);
            }

            return "";
        }

        /**
         * 唤醒qq客服聊天窗口
         */
        @JavascriptInterface
        public void openQQKF() {
            // Scans every installed package for the chat app's package name. Any exception on the
            // way, including a failed startActivity, falls through to the same not-installed
            // toast.
            try {
                boolean isInstalled = false;

                List<PackageInfo> pinfo = activity.getPackageManager().getInstalledPackages(0);
                if (pinfo != null) {
                    for (int i = 0; i < pinfo.size(); i++) {
                        String pn = pinfo.get(i).packageName;
                        if (pn.equals("com.tencent.mobileqq")) {
                            isInstalled = true;
                            break;
                        }
                    }
                }
                if (isInstalled) {
                    // The VIEW intent uses the chat app's URI scheme to open a chat window with
                    // the contact number fixed in the URI.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
                    activity.startActivity(intent);
                } else {
                    UiUtils.showToastOnUi(activity, "当前设备未安装qq");
                }

            } catch (Exception e) {
                LogHelper.error("未安装qq无法调起qq客服");

                UiUtils.showToastOnUi(activity,"当前设备未安装qq");
            }
        }

        /**
         * 调用微信分享
         */
        @JavascriptInterface
        public void openWX(String redSid) {
            // Shows a share dialog on the main thread. Only when the user confirms is redSid
            // copied to the clipboard and the messaging app launched; if no launch intent exists,
            // a not-installed toast is shown instead.
            LogHelper.info("调用微信分享");
            ShareDialog.ShareDialogListener listener = new ShareDialog.ShareDialogListener() {
                @Override
                public void onConfirmed() {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, redSid));
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent != null) {
                        activity.startActivity(intent);
                    } else {
                        UiUtils.showToastOnUi(activity, "当前设备未安装微信");
                    }
                }
            };
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareDialog shareDialog = new ShareDialog(activity, listener);
                    shareDialog.show();
                }
            });
        }

        /**
         * 提现接口
         */
        @JavascriptInterface
        public void withdraw(String amount) {
            // Copied into a final local for the callback; "" + amount turns a null argument into
            // the text "null".
            final String amount_="" + amount;
            HttpClient.HttpCallback callback = new HttpClient.HttpCallback() {
                @Override
                public void ok(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("0".equals(object.getString("code"))) {
                            // Double.parseDouble throws for a non-numeric amount; the empty catch
                            // absorbs it and the balance stays unchanged.
                            SdkState.redPacket.getRedPacketRoleVO().put("amount", SdkState.redPacket.getRedPacketRoleVO().getDouble("amount") - Double.parseDouble(amount_));
                        }
                    } catch (Exception e) {

                    }
                    JsWebView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            JsWebView.this.loadUrl("javascript:notifyWithdrawResult(" + jsString(result) + "," + jsString(amount_) + ")");
                        }
                    });

                }

                @Override
                public void fail() {
                    
                }
            };

            // Uses the same lock as listRedcord. The role and server ids come from
            // SdkState.userExtraData, so if that is null the put throws and the request is sent
            // with only the fields put before it.
            synchronized (UiUtils.class) {
                JSONObject json = new JSONObject();
                try {
                    json.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                    json.put("roleId", SdkState.userExtraData.getRoleId());
                    json.put("serverId", SdkState.userExtraData.getServerId());
                    json.put("token", BZSDK.getInstance()
                            .getUToken().getToken());
                    json.put("amount",amount);
                    json.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                } catch (Exception e) {

                }
                HttpClient.postAsync(ApiUrls.withdrawUrl + "/" + CryptoUtil.encrypt(json.toString()), json.toString(), callback);
            }
        }

        /**
         * 礼包码弹窗
         */
        @JavascriptInterface
        public void BZHDDialog(String text) {
            // Runs on the main thread. The gift-code text is set on the dialog's field after
            // show(), and the listener passed in overrides nothing.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        GiftCodeDialog.GiftCodeListener giftCodeListener=new GiftCodeDialog.GiftCodeListener(){

                        } ;
                        GiftCodeDialog dialog = new GiftCodeDialog(activity,giftCodeListener);

                        dialog.show();
                        dialog.giftCodeText.setText(text);
                    }
                }
            });


        }
        /**
         * 会员码弹窗
         */
        @JavascriptInterface
        public void InputMemberCode() {

            // Like the other dialog openers below, this posts to the main looper and does nothing
            // when activity is null.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        new MemberCodeDialog(activity).show();
                    }
                }
            });
        }
        /**
         * 实名认证弹窗回调
         */
        @JavascriptInterface
        public void identityAuthenticationCallBack(int code) {
            // Only logs the code it receives; nothing else is done with it.
            Log.d("JSInterfaceObj", "code:" + code);
        }


        /**
         * 弹出绑定身份证弹窗
         */
        @JavascriptInterface
        public void bindIdCard() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        new RealNameDialog(activity,0).show();
                    }
                }
            });
        }

        /**
         * 弹出绑定手机号弹窗
         */
        @JavascriptInterface
        public void bindPhone() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        new BindPhoneDialog(activity).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void receiveSucc2(String text) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && text != null) {
                        ReceiveDialog dialog = new ReceiveDialog(activity);
                        dialog.show();
                        dialog.titleText.setText("礼包码");
                        dialog.contentText.setText(text);
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                        dialog.confirmButton.setText("复制");
                    }
                }
            });
        }

        @JavascriptInterface
        public void receiveSucc(String text) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && text != null) {
                        ReceiveDialog dialog = new ReceiveDialog(activity);
                        dialog.show();
                        // Wraps the text in a "got ... yuan" sentence; it is shown as given, not
                        // parsed as a number.
                        dialog.contentText.setText("获得" + text + "元");
                    }
                }
            });
        }

        @JavascriptInterface
        public void wechatGZH() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        new AcceptDialog(activity).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void updatePwd() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        new ChangePasswordDialog(activity, 1).show();
                    }
                }
            });

        }

        /**
         * Sets only the title, to a withdrawal-succeeded message; the content text is whatever the
         * dialog sets by itself.
         */
        @JavascriptInterface
        public void withdrawalSucc() {
           Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        ReceiveDialog dialog = new ReceiveDialog(activity);
                        dialog.show();
                        dialog.titleText.setText("提现成功");
                    }
                }
            });
        }

        @JavascriptInterface
        public void userExit() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        // Hands the host activity to BZUser's exit flow.
                        BZUser.getInstance().exit(activity);
                    }
                }
            });

        }

        @JavascriptInterface
        public void copyText(String text) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A short toast confirms the copy once the clipboard is set.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                    Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void exitWebView() {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Registered dialogs are closed before finish(), so none stay attached to the
                    // finishing activity.
                    if (activity != null) {
                        //返回
                        DialogRegistry.closeAll();
                        activity.finish();
                    }
                }
            });

        }

        @JavascriptInterface
        public String getChannel() {
            // Returned to the page synchronously as a string.
            return BZSDK.getInstance().getCurrChannel();
        }


        /**
         * Takes a JSON request such as {"action":"js_action_role","data":"{}"} and synchronously
         * returns {"code":0,"data":{...}}. The data field must be a string holding a JSON object;
         * if it is missing or cannot be parsed, the exception is logged and the reply is
         * {"code":-1}. An unknown action still returns code 0 with empty data.
         */
        @JavascriptInterface
        public String callAndroidFunction(String  message){
            LogHelper.info("js=======>android "+message);
            JSONObject rep=new JSONObject();
            try {
                JSONObject res=new JSONObject();
                rep.put("code",-1);
                JSONObject req=new JSONObject(message);
                JSONObject data=new JSONObject(req.getString("data"));
                String action=req.optString("action");
                
                if(action.equals("js_action_user_info")){
                    res.put("pi", BZSDK.getInstance().getUToken().getPi());
                    res.put("phoneStatus", SdkState.phoneBound);
                    res.put("gameUserId", BZSDK.getInstance().getUToken().getUserID());
                }else if(action.equals("js_action_role")){
                    // While no role has been reported, placeholder values are returned instead of
                    // role fields.
                    if(SdkState.userExtraData==null){
                        res.put("roleName", "尚未创角");
                        res.put("serverName", "-");
                        res.put("roleLevel", "-");
                    }else {
                        res.put("roleName", SdkState.userExtraData.getRoleName());
                        res.put("serverName", SdkState.userExtraData.getServerName());
                        res.put("roleLevel", SdkState.userExtraData.getRoleLevel());
                    }
                }else if(action.equals("js_action_pack")){
                    // The packet lists are sent only once red-packet state is loaded. openId is
                    // put either way, but a null openId leaves the key out, since JSONObject.put
                    // with a null value removes the mapping.
                    if(SdkState.redPacket!=null){
                        res.put("levelpacket", SdkState.redPacket.getLavelDetailList());
                        res.put("amountpacket", SdkState.redPacket.getAmountDetailList());
                        res.put("redPacketRoleAccount", SdkState.redPacket.getRedPacketRoleVO());
                        res.put("redPacket", SdkState.redPacket.getRedPacketVO());
                    }
                    res.put("openId", SdkState.openId);
                }else if(action.equals("js_action_friend_packet")){
                    if(SdkState.redPacket!=null){
                        res.put("friendPacket", SdkState.redPacket.getFriendDetailList());
                    }
                }else if(action.equals("js_action_role_list")){
                    // Sends the whole cached jsonInfo object, which holds the roleList array that
                    // getPacket reads.
                    res.put("roleList", SdkState.jsonInfo);
                }

                rep.put("code",0);
                rep.put("data",res);
            } catch (Exception e) {
                LogHelper.error("js=======>android 异常"+e.toString());
            }
            LogHelper.info("js=======>android 处理结果: "+rep.toString());
            return rep.toString();
        }

        @JavascriptInterface
        public String getUserInfo(){
            JSONObject json = new JSONObject();
            try {
                json.put("gameUserId", BZSDK.getInstance().getUToken().getUserID());
                json.put("roleId", SdkState.userExtraData.getRoleId());
                json.put("serverId", SdkState.userExtraData.getServerId());
                json.put("token", BZSDK.getInstance()
                        .getUToken().getToken());
                json.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
            } catch (Exception e) {
                LogHelper.info(e.getMessage());
            }
            return json.toString();
            
        }

        @JavascriptInterface
        public String getGiftCodeData(){
            // Returns null when no gift codes are cached.
            if(SdkState.giftCodes==null)
                return null;
            return SdkState.giftCodes.toString();
        }

        @JavascriptInterface
        public void getPacket(String id, int r) {
            boolean flag=false;
            try {
                int idInt = Integer.parseInt(id);
                // 查找未领取的对应红包并校验领取条件
                switch (r) {
                    case 0:
                        for (int i = 0; i < SdkState.redPacket.getAmountDetailList().length(); i++) {
                            JSONObject res = SdkState.redPacket.getAmountDetailList().getJSONObject(i);
                            if(res.getInt("id")==idInt && res.getInt("status")==0){
                                // Claimable once recharge reaches the rule: ruleAmount 50 with
                                // rechargeAmount 60 passes.
                                flag = res.getInt("ruleAmount")<=SdkState.redPacket.getRedPacketRoleVO().getInt("rechargeAmount");
                                break;
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < SdkState.redPacket.getLavelDetailList().length(); i++) {
                            JSONObject res = SdkState.redPacket.getLavelDetailList().getJSONObject(i);
                            if(res.getInt("id")==idInt && res.getInt("status")==0){
                                // The role level is stored as a string and parsed here; a
                                // non-numeric level throws and silently ends the claim.
                                flag = res.getInt("ruleLeavel")<=Integer.parseInt(SdkState.userExtraData.getRoleLevel());
                                break;
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < SdkState.redPacket.getFriendDetailList().length(); i++) {
                            JSONObject res = SdkState.redPacket.getFriendDetailList().getJSONObject(i);
                            if(res.getInt("id")==idInt && res.getInt("status")==0){
                                // Without cached role data, flag stays false.
                                if(SdkState.jsonInfo!=null){
                                    int match=0;
                                    JSONArray roleArray=SdkState.jsonInfo.getJSONArray("roleList");
                                    for(int j=0;j<roleArray.length();j++){
                                        JSONObject role=roleArray.getJSONObject(j);
                                        if(Integer.parseInt(role.getString("roleLevel"))>=res.getInt("ruleLeavel"))
                                            match++;
                                    }
                                    // The number of roles needed grows with the entry's position:
                                    // the entry at index i needs at least i+1 roles at or above
                                    // ruleLeavel. With roles at levels 30, 10 and 50 and
                                    // ruleLeavel 20, match is 2, so only entries at index 0 or 1
                                    // qualify.
                                    flag = match>=i+1;
                                }
                                break;
                            }
                        }
                        break;
                }
                if(flag){
                    UiUtils.requestPackDetail(id, new HttpClient.HttpCallback() {
                        @Override
                        public void ok(String result) {
                            try {
                                if (result != null) {
                                    JSONObject json = new JSONObject(result);
                                    // After the server confirms, the same list is searched again
                                    // by id and the entry's status is set to 1, so later checks
                                    // treat it as claimed. The data amount is then added to the
                                    // cached balance: 12.5 on 100.0 gives 112.5.
                                    if ("0".equals(json.getString("code"))) {
                                        // 标记为已领取并累加余额
                                        JSONObject packet = null;
                                        switch (r) {
                                            case 0:
                                                for (int i = 0; i < SdkState.redPacket.getAmountDetailList().length(); i++) {
                                                    JSONObject item = SdkState.redPacket.getAmountDetailList().getJSONObject(i);
                                                    if (item.getInt("id") == idInt) {
                                                        packet = item;
                                                        break;
                                                    }
                                                }
                                                break;
                                            case 1:
                                                for (int i = 0; i < SdkState.redPacket.getLavelDetailList().length(); i++) {
                                                    JSONObject item = SdkState.redPacket.getLavelDetailList().getJSONObject(i);
                                                    if (item.getInt("id") == idInt) {
                                                        packet = item;
                                                        break;
                                                    }
                                                }
                                                break;
                                            case 3:
                                                for (int i = 0; i < SdkState.redPacket.getFriendDetailList().length(); i++) {
                                                    JSONObject item = SdkState.redPacket.getFriendDetailList().getJSONObject(i);
                                                    if (item.getInt("id") == idInt) {
                                                        packet = item;
                                                        break;
                                                    }
                                                }
                                                break;
                                        }
                                        if (packet != null) {
                                            packet.put("status", 1);
                                        }
                                        RedPacketRecord record = new RedPacketRecord();
                                        record.setAmount(new BigDecimal(json.getDouble("data")));
                                        record.setRecordStatus("02");
                                        record.setRecordType("1");
                                        JSONObject roleVO = SdkState.redPacket.getRedPacketRoleVO();
                                        double amount = SdkState.redPacket.getRedPacketRoleVO().getDouble("amount");
                                        roleVO.put("amount", json.getDouble("data") + amount);
                                    }
                                    // The page's getPacketResult gets the raw result and id for
                                    // any non-null response, successful or not.
                                    LogHelper.info("android=======> js" + result);
                                    JsWebView.this.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            JsWebView.this.loadUrl("javascript:getPacketResult(" + jsString(result) + "," + jsString(id) + ")");
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void getPacket2(String id, int r) {
            UiUtils.requestPackDetail(id, new HttpClient.HttpCallback() {
                @Override
                public void ok(String result) {
                    try {
                        JsWebView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                JsWebView.this.loadUrl("javascript:getPacketResult2(" + jsString(result) + "," + jsString(id) + ")");
                            }
                        });
                    }
                    catch (Exception e) {

                    }
                }

                
                @Override
                public void fail() {

                }
            });
        }

        
        @JavascriptInterface
        public void haveWeChat(){
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String jsStr="javascript: haveWeChat(";
                    if(isAppInstalled(JsWebView.this,activity, "com.tencent.mm")){
                        jsStr=jsStr+"1";
                    }else{
                        jsStr=jsStr+"2";
                    }
                    jsStr+=")";
                    
                    // Already on the main thread, so loadUrl is called directly.
                    loadUrl(jsStr);
                }
            });
        }

        @JavascriptInterface
        public void changeAccount(){
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        SdkState.redPacket = null;
                        SdkState.phoneBound = false;
                        SdkState.userExtraData = null;
                        SdkState.openId = null;
                        SdkState.jsonInfo = null;
                        //清空登录信息
                        activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE).edit().remove("loginName").remove("password").commit();
                        // Overwrites the stored account data with an empty string.
                        LocalFileStore.saveData("", "account");
                        //清空程序用户数据
                        BZSDK.getInstance().onLogout();
                        //关闭弹窗
                        DialogRegistry.closeAll();
                        //退出当前页面
                        activity.finish();
                    }
                }
            });
        }

    }
}
