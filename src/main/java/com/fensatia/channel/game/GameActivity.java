/*
 * Hosts an HTML5 game in a full-screen WebView and connects it to the BZSDK channel SDK for init,
 * login, logout, exit, role upload and payment. onCreate reads appId, appKey and the game URL from
 * a bundled asset into GameUtils, registers the SDK listener, initializes the SDK if both runtime
 * permissions are already held, and loads the URL with JsBridge exposed to the page as JObject.
 * The page sends actions through JObject.callAndroidFunction; each is dispatched to a method that
 * moves to the UI thread and calls BZUser or BZPay, while replies go back by evaluating JavaScript
 * through postToJs or postToJsFunction. The public flags initStarted, initDone, loginPending and
 * hasPermissions hold the init and login state and are reachable by collaborators constructed with
 * this activity, such as SdkEventListener. The start, resume, pause, stop, restart, destroy,
 * new-intent and activity-result callbacks also forward to BZSDK.
 */
package com.fensatia.channel.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fensatia.channel.game.callback.GameWebViewClient;
import com.fensatia.channel.game.callback.GameWebChromeClient;
import com.fensatia.channel.game.callback.SdkEventListener;
import com.fensatia.channel.game.callback.GameUtils;
import com.fensatia.channel.game.callback.ConfigReader;
import com.fensatia.channel.game.view.GameWebView;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout, views and drawables are looked up by name through getIdentifier at runtime rather than
 * through generated R constants, so the host app must ship resources named game_activity,
 * iv_last_splash, myProgressBar, wb_main_game and b_splash_img_0.
 */
public class GameActivity extends Activity {

    /**
     * Set in onCreate only after a non-empty game URL is found; if onCreate returns early it stays
     * null, which is why onPause and onResume check it before use.
     */
    public GameWebView webView;
    public String gameUrl;
    /**
     * onCreate fills this with the single pair sdkScriptName to libScriptName; it is public so
     * objects holding this activity can read it.
     */
    public HashMap<String, String> scriptMap = new HashMap<String, String>();

    private JSONObject jsonobj = new JSONObject();

    public ProgressBar progressBar;   //进度条

    /**
     * initDone gates login in JsBridge: a login request is only carried out once it is true;
     * within this class it is only read, or reset to false when tryInit fails.
     */
    public Boolean initDone = false;
    public Boolean initStarted = false;
    public Boolean loginPending = false;

    /**
     * Set to true only by grantPermissions; initSdk refuses to start the SDK while it is false and
     * clears it again whenever the runtime check fails.
     */
    public boolean hasPermissions;

    public String sdkScriptName = "bzsdk.min.js";
    public String libScriptName = "libBZHDSDKH5_To_Client.js";

    public boolean firstProgress = true;

    /**
     * JS方法
     */
    public class JsBridge {

        /**
         * 游戏进行调用
         *
         * @param jsonData
         */
        @JavascriptInterface
        public void callAndroidFunction(String jsonData) {
            // Runs on the WebView's JavaScript bridge thread, not the UI thread, which is why
            // every SDK action below is posted with runOnUiThread. The request must be a JSON
            // object with an action string and a data field that itself parses as a JSON object;
            // if data is missing or malformed, the JSONException is printed and no action runs,
            // even for actions that ignore data. Action names are matched case-insensitively, and
            // unknown actions are silently ignored.
            Log.d("jsShell.ma", "callAndroidFunction　jsonData:" + jsonData);
            try {
                JSONObject request = new JSONObject(jsonData);
                JSONObject jsonObject = new JSONObject(request.getString("data"));
                String tag = request.optString("action");
                // Reply for webDidLoad has the form
                // {"action":"setBZHDData","data":{"status":true,"appid":...,"appkey":...,"channelGameCode":...}},
                // delivered through CallbackFromAndroid; the appid and appkey are the values
                // onCreate read from the config asset.
                if (tag.equalsIgnoreCase("webDidLoad")) {
                    JSONObject returnObject = new JSONObject();
                    try {
                        returnObject.put("action", "setBZHDData");
                        JSONObject d = new JSONObject();
                        d.put("status", true);
                        d.put("appid", GameUtils.appId);
                        d.put("appkey", GameUtils.appKey);
                        d.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
                        Log.d("jsShell.ma", "init success channel_type:" + BZSDK.getInstance().getCurrChannel());
                        returnObject.put("data", d);
                    } catch (Exception e) {
                        GameUtils.printThrowableInfo(e);
                    }
                    // Sent even if building the reply threw part-way, so the page may receive a
                    // partly filled object.
                    postToJs(returnObject);
                } else if (tag.equalsIgnoreCase("login")) {

                    // Once initStarted is true the login is only marked pending, because tryInit
                    // sets initStarted and only its failure path clears it; carrying out the
                    // pending login is left to whatever observes loginPending.
                    if (initStarted) {
                        Log.d("jsShell.ma", "callAndroidFunction　login...initing...return");
                        loginPending = true;
                        return;
                    }
                    // If init has neither started nor finished, the login is remembered and init
                    // is kicked off; tryInit does nothing more when permissions are still missing,
                    // so the request then waits on the permission flow.
                    if (!initDone) {
                        //还没初始化
                        Log.d("jsShell.ma", "callAndroidFunction　login...do init and retry login");
                        loginPending = true;
                        tryInit();
                        return;
                    }
                    Log.d("jsShell.ma", "callAndroidFunction　login");
                    loginPending = false;
                    login();
                } else if (tag.equalsIgnoreCase("logout")) {
                    logout();
                } else if (tag.equalsIgnoreCase("exit")) {
                    exit();
                } else if (tag.equalsIgnoreCase("uploadRole")) {
                    uploadRole(jsonObject);
                } else if (tag.equalsIgnoreCase("pay")) {
                    Log.e("jsShell.ma", "jsonData=" + jsonObject);
                    pay(jsonObject);
                } else if (tag.equalsIgnoreCase("extend")) {
                    /*** 针对VIVO新增设备信息的接口***/
                    Log.e("jsShell.ma", "JS_ACTION_EXTEND");
                    // optString returns an empty string for a missing key, so an absent key
                    // matches neither branch and no reply is sent.
                    String key = jsonObject.optString("key");
                    String callbackFun = jsonObject.optString("callbackFun");
                    Log.d("jsShell.ma", "key: " + key);
                    Log.d("jsShell.ma", "callbackFun: " + callbackFun);
                    if (key.equals("getScreenForVivo")) {
                        // Replies go to the page function named by callbackFun instead of
                        // CallbackFromAndroid, e.g. callbackFun "onScr" yields
                        // javascript:onScr('{"vivo_aojiao":"true","vivo_yuanjiao":"false"}').
                        postToJsFunction(getVivoFeatures(), callbackFun);
                    } else if (key.equals("getScreenType")) {
                        postToJsFunction(getScreenInfo(), callbackFun);
                    }
                }

            } catch (JSONException e) {
                GameUtils.printThrowableInfo(e);
            }
        }

    }

    public GameActivity() {


    }

    /**
     * requestWindowFeature must run before setContentView, so it is the first step; BZSDK.onCreate
     * is also given the activity before any layout or config is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("jsShell.ma", "requestWindowFeature(Window.FEATURE_NO_TITLE)");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.d("jsShell.ma", "onCreate");

        BZSDK.getInstance().onCreate(this);

        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止锁屏

        scriptMap.put(sdkScriptName, libScriptName);

        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // From API 28 the layout is allowed into display cutout areas on the short edges, so the
        // full-screen game reaches the top of notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        hideSystemUi(getWindow());

        int contentViewId = getResources().getIdentifier("game_activity", "layout", getPackageName());
        setContentView(contentViewId);

        //开屏logo显示
        splashView = (ImageView) findViewById(getResources().getIdentifier("iv_last_splash", "id", getPackageName()));
        // The splash drawable comes from the launching intent's int extra "id", falling back to
        // b_splash_img_0 when no extra is given.
        splashView.setBackgroundResource(getIntent().getIntExtra("id", getResources().getIdentifier("b_splash_img_0", "drawable", getPackageName())));
        progressBar = (ProgressBar) findViewById(getResources().getIdentifier("myProgressBar", "id", getPackageName()));

        AssetManager assetManager = getAssets();
        String fileName = "bzyouxiprovider";
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;

        try {
            inputStream = assetManager.open(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufReader = new BufferedReader(inputStreamReader);
            String config = bufReader.readLine();
            config = ConfigReader.parseLine(config);
            String[] configs = config.split("\\|");
            GameUtils.gameUrl = configs[2];
            GameUtils.appId = configs[0];
            GameUtils.appKey = configs[1];
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed in the finally block whether or not reading succeeded; any error
            // while closing is ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (Exception e2) {
            }
        }

        //读取url
        gameUrl = GameUtils.gameUrl;

        Log.d("jsShell.ma", "onCreate url:" + gameUrl);
        // With no URL the activity only shows a toast and stops here, so no SDK listener, SDK init
        // or WebView setup happens and webView stays null.
        if (TextUtils.isEmpty(gameUrl)) {
            Toast.makeText(this, "H5游戏的url为空，请配置", Toast.LENGTH_LONG).show();
            return;
        }

        Log.d("jsShell.ma", "setNotifiers");
        BZSDK.getInstance().setSDKListener(new SdkEventListener(this));

        // When both permissions are already held, the SDK is initialized directly here; this path
        // sets neither initStarted nor hasPermissions.
        if (hasRequiredPermissions()) {
            Log.d("jsShell.ma", "init" + GameUtils.appId);
            BZSDK.getInstance().init(this, GameUtils.appId, GameUtils.appKey);
        }

        Log.d("jsShell.ma", "initWebViews");
        int webid = getResources().getIdentifier("wb_main_game", "id", getPackageName());
        webView = (GameWebView) findViewById(webid);
        webView.setWebViewClient(new GameWebViewClient(this));
        // Replaces the WebView's default user agent string with the fixed value
        // QuickBrowserAndroid.
        webView.getSettings().setUserAgentString("QuickBrowserAndroid");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置webview加载
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String dir = getApplicationContext().getCacheDir().getAbsolutePath();

        // The WebView's application cache is kept in the app's cache directory.
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);//开启缓存
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置WebView是否允许WebView自动播放多媒体
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // 添加js桥接
        webView.addJavascriptInterface(new JsBridge(), "JObject");
        // The bridge is registered under the name JObject before loadUrl so the page can reach it
        // from its first script.
        webView.setWebChromeClient(new GameWebChromeClient(this));

        webView.loadUrl(gameUrl);

        // Whenever the system bars become visible again, for example after a swipe, the immersive
        // flags are reapplied so the bars hide once more.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi(getWindow());
            }
        });
    }

    public void hideSystemUi(Window window) {
        View decorView;
        int systemUiVisibility;
        // Below API 19 nothing is done, since immersive sticky mode exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView = window.getDecorView();
            systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟按键
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 防止虚拟按键状态改变时 影响界面大小
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 防止状态栏/导航栏出现/消失时 影响界面大小
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // 防止状态栏出现/消失时 影响界面大小
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    public void submitRoleData(String serverId, String serverName, String roleId
            , String roleName, String roleLevel
            , String vipLevel, String amount, String partyName, String partyId, String roleGender
            , String rolePower, String partRoleId, String partyRoleName, String professionId,
                               String professionName) {
        // Empty amount becomes BigDecimal.ZERO, e.g. "" gives 0 and "12.50" gives 12.50; any other
        // non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setServerId(serverId);
        userExtraData.setServerName(serverName);
        userExtraData.setRoleId(roleId);
        userExtraData.setRoleName(roleName);
        userExtraData.setRoleLevel(roleLevel);
        userExtraData.setVipLevel(vipLevel);
        userExtraData.setAmount(TextUtils.isEmpty(amount) ? BigDecimal.ZERO : new BigDecimal(amount));
        userExtraData.setPartyName(partyName);
        userExtraData.setPartyId(partyId);
        userExtraData.setRoleGender(roleGender);
        userExtraData.setRolePower(rolePower);
        userExtraData.setPartyRoleId(partRoleId);
        userExtraData.setPartyRoleName(partyRoleName);
        userExtraData.setProfessionId(professionId);
        userExtraData.setProfessionName(professionName);
        BZUser.getInstance().submitExtraData(GameActivity.this, userExtraData);
    }

    /**
     * js调用
     *
     * @param passData
     */
    public final void postToJs(final JSONObject passData) {
        // The JavaScript call is posted to the WebView's message queue, so it runs later on the UI
        // thread whichever thread calls this. The JSON is embedded in single quotes, e.g.
        // {"action":"onStop","data":{}} becomes
        // javascript:CallbackFromAndroid('{"action":"onStop","data":{}}'). When webView is null
        // the post call throws, and the exception is logged.
        try {
            Log.d("jsShell.ma", "callJsFunc");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    {
                        webView.loadUrl("javascript:CallbackFromAndroid" + "('" + passData.toString() + "')");
                    }
                }
            });

        } catch (Exception ex) {
            Log.e("jsShell.ma", "调用JS方法出现异常：" + ex.toString());
            GameUtils.printThrowableInfo(ex);
        }

    }

    /***
     *  dispatch function noname，callByName
     *  @param passData
     *  @param callbackFun
     */
    public final void postToJsFunction(final JSONObject passData, final String callbackFun) {
        // Same as postToJs, but the page function to call is chosen by the caller through
        // callbackFun.
        try {
            Log.d("jsShell.ma", "callJsFunc: " + callbackFun);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callbackFun + "('" + passData.toString() + "')");
                }
            });
        } catch (Exception ex) {
            Log.e("jsShell.ma", "调用JS方法出现异常：" + ex.toString());
            GameUtils.printThrowableInfo(ex);
        }

    }


    /**
     * 权限检查
     * 返回判断结果
     *
     * @param grantResults
     * @return
     */
    public final boolean checkGrantResults(int[] grantResults) {
        // Returns true unless some entry differs from PERMISSION_GRANTED; a null or empty array
        // counts as granted, e.g. {0, 0} gives true and {0, -1} gives false.
        boolean flag = true;
        Log.d("jsShell.ma", " judgeRequestPermissions grantResults:" + grantResults);
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /***
     *  android 6.0 权限申请
     */

    public final void checkAndRequestPermissions() {
        // When both permissions are held, the flag is set and init starts at once; otherwise from
        // API 23 the system dialog is requested with code 9999 and the outcome arrives in
        // onRequestPermissionsResult. Any exception is treated as granted and init is attempted
        // anyway.
        try {
            if (hasRequiredPermissions()) {
                Log.d("jsShell.ma", "ContextCompat.checkSelfPermission passed");
                grantPermissions();
                tryInit();

            } else {
                Log.d("jsShell.ma", " onCreate ActivityCompat.requestPermissions");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9999);
                }
            }
        } catch (Exception e) {
            Log.d("jsShell.ma", "ContextCompat.checkSelfPermission Exception e:" + e.getMessage());
            grantPermissions();
            tryInit();
        }
    }

    /**
     * Only records the grant in hasPermissions; it asks the system for nothing.
     */
    public final void grantPermissions() {
        Log.d("jsShell.ma", "grantPermissions()");
        hasPermissions = true;
    }


    /***
     * 初始化
     */
    public void tryInit() {

        // Both branches call initSdk, so repeated calls before initDone each attempt init again;
        // the first call also sets initStarted. Once initDone is true, calls do nothing, and an
        // exception resets both flags so a later call can start over.
        try {
            Log.d("jsShell.ma", "init before judge hasNeedPermissions");
            Log.d("jsShell.ma", "hasNeedPermissions=========" + hasPermissions);
            Log.d("jsShell.ma", "init");
            if (!initDone) {
                if (!initStarted) {
                    initStarted = true;
                    initSdk();
                } else {
                    initSdk();
                }
            }
        } catch (Exception e) {
            initStarted = false;
            initDone = false;
            GameUtils.printThrowableInfo(e);
        }

    }


    /**
     * Rechecks the runtime permissions, because hasPermissions may have been set on a path that
     * granted nothing at the system level; if they are missing, hasPermissions is cleared and init
     * is skipped. Otherwise BZSDK.init is posted to the UI thread, so it completes after this
     * method returns.
     */
    public final void initSdk() {
        Log.d("jsShell.ma", "hasNeedPermissions=========" + hasPermissions);
        if (!hasRequiredPermissions()) {
            hasPermissions = false;
        }
        if (!hasPermissions) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("jsShell.ma", "do init");
                BZSDK.getInstance().init(GameActivity.this, GameUtils.appId, GameUtils.appKey);
            }
        });

    }

    /**
     * Below API 23 permissions are granted at install time, so this is always true there; from API
     * 23 both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE must be granted.
     */
    public final boolean hasRequiredPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int checkReadPhonePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int checkWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Log.d("jsShell.ma", "checkReadPhonePermission:" + checkReadPhonePermission);
        Log.d("jsShell.ma", "checkWritePermission:" + checkWritePermission);

        if (checkReadPhonePermission != PackageManager.PERMISSION_GRANTED
                || checkWritePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * requestCode is not checked, so any permission result is handled as the 9999 request. On full
     * grant, init starts. On any denial, an app targeting API 23 or higher asks again with the
     * same code each time, while an older target proceeds as if granted; an exception also
     * proceeds as if granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("jsShell.ma", " onRequestPermissionsResult requestCode:" + requestCode);
        try {
            boolean resultFlag = checkGrantResults(grantResults);
            Log.d("jsShell.ma", " onRequestPermissionsResult flag:" + resultFlag);

            if (resultFlag) {
                grantPermissions();
                tryInit();//执行init
            } else {
                if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    Log.d("jsShell.ma", " onRequestPermissionsResult ActivityCompat.requestPermissions");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9999);
                    }

                } else {
                    Log.d("jsShell.ma", " onRequestPermissionsResult getApplicationInfo().targetSdkVersion");
                    grantPermissions();
                    tryInit();
                }
            }
        } catch (Exception e) {
            Log.d("jsShell.ma", " onRequestPermissionsResult Erro: " + e.toString());
            grantPermissions();
            tryInit();
        }
    }

    /**
     * Reads serverId, serverName, roleId, roleName, roleLevel, outTradeNo, amount, propsName and
     * goodsId with getString, so each must be present; vipLevel is always sent as "0". BZPay.pay
     * runs after the inner try, so it is still called when a JSONException stops the filling
     * part-way.
     */
    public void pay(final JSONObject passData) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    PayParams payParams = null;
                    try {
                        gameRoleInfo.setServerId(passData.getString("serverId"));
                        gameRoleInfo.setServerName(passData.getString("serverName"));
                        gameRoleInfo.setRoleId(passData.getString("roleId"));
                        gameRoleInfo.setRoleName(passData.getString("roleName"));
                        gameRoleInfo.setRoleLevel(passData.getString("roleLevel"));
                        gameRoleInfo.setVipLevel("0");
                        payParams = new PayParams(passData.getString("outTradeNo")
                                , new BigDecimal(passData.getString("amount")), gameRoleInfo.getServerId(), gameRoleInfo.getServerName(),
                                gameRoleInfo.getRoleId(), gameRoleInfo.getRoleName(), passData.getString("propsName"));
                        payParams.setGoodsId(passData.getString("goodsId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BZPay.getInstance().pay(GameActivity.this, payParams, gameRoleInfo);
                }
            });
        } catch (Exception e) {
            GameUtils.printThrowableInfo(e);
        }
    }

    /**
     * Moved onto the UI thread because bridge calls arrive on a background thread; the outcome
     * comes back through the SDK listener registered in onCreate.
     */
    public void login() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("jsShell.ma", "do login");
                    BZUser.getInstance().login(GameActivity.this);
                }
            });
        } catch (Exception e) {
            GameUtils.printThrowableInfo(e);
        }
    }

    public void logout() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("jsShell.ma", "do logout");
                    BZUser.getInstance().logout(GameActivity.this);
                }
            });
        } catch (Exception e) {
            GameUtils.printThrowableInfo(e);
        }
    }

    /**
     * When the SDK reports support for "exit", its own exit flow runs; otherwise a confirmation
     * dialog is shown, and only its positive button calls BZUser.exit, while cancel simply
     * dismisses it.
     */
    public void exit() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("jsShell.ma", "do exit");
                    if (BZUser.getInstance().isSupport("exit")) {
                        BZUser.getInstance().exit(GameActivity.this);
                    } else {
                        new AlertDialog.Builder(GameActivity.this)
                                .setTitle("退出")
                                .setMessage("是否退出游戏?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BZUser.getInstance().exit(GameActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }
            });
        } catch (Exception e) {
            GameUtils.printThrowableInfo(e);
        }
    }

    /**
     * Every field is read with optString, so missing keys become empty strings rather than errors;
     * amount is then turned into a BigDecimal, with empty giving zero, inside submitRoleData.
     */
    public void uploadRole(final JSONObject passData) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("jsShell.ma", "do setGameRoleInfo");
                    submitRoleData(passData.optString("serverId")
                            , passData.optString("serverName")
                            , passData.optString("roleId")
                            , passData.optString("roleName")
                            , passData.optString("roleLevel")
                            , passData.optString("vipLevel")
                            , passData.optString("amount")
                            , passData.optString("partyName")
                            , passData.optString("partyId")
                            , passData.optString("roleGender")
                            , passData.optString("rolePower")
                            , passData.optString("partyRoleId")
                            , passData.optString("partyRoleName")
                            , passData.optString("professionId")
                            , passData.optString("professionName"));
                }
            });
        } catch (
                Exception e) {
            GameUtils.printThrowableInfo(e);
        }
    }

    /**
     * 获取vivo机型信息
     */
    public JSONObject getVivoFeatures() {
        // Both flags are reported as the strings "true" or "false", not JSON booleans, and each is
        // false wherever the platform class cannot be loaded.
        JSONObject featuresObj = new JSONObject();
        boolean supportLiuhai = isVivoFeatureSupported(0x00000020, this);
        boolean supportYuanjiao = isVivoFeatureSupported(0x00000008, this);
        try {
            featuresObj.put("vivo_aojiao", String.valueOf(supportLiuhai));
            featuresObj.put("vivo_yuanjiao", String.valueOf(supportYuanjiao));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return featuresObj;
    }

    /**
     * 获取分辨率 screenType
     */
    public JSONObject getScreenInfo() {
        // The value from GameUtils.getScreenType is sent as a string under the key screenType.
        JSONObject screenInfoObj = new JSONObject();
        try {
            screenInfoObj.put("screenType", String.valueOf(GameUtils.getScreenType(this)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screenInfoObj;
    }

    /**
     * Asks vivo's android.util.FtFeature whether the given feature is supported.
     *
     * @return false when the class is missing or the call fails
     */
    public static boolean isVivoFeatureSupported(int feature, Context context) {
        // The class is loaded through the context's class loader because it exists only on some
        // platform builds. isFeatureSupport is invoked as a static method, so the receiver
        // argument has no effect. Any exception, including a missing class or method or a null
        // result on unboxing, yields false.
        Class<?> classType = null;
        try {
            classType = context.getClassLoader().loadClass("android.util.FtFeature");
            Method isFeatureSupport = classType.getMethod("isFeatureSupport", int.class);
            return (Boolean) isFeatureSupport.invoke(classType, feature);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Activity results are passed to BZSDK after the framework handling, so SDK screens opened for
     * results can report back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("jsShell.ma", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        BZSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Static, so a single latch with a count of one is shared by every instance of this activity.
     */
    private static CountDownLatch signal = new CountDownLatch(1);

    /**
     * The back key never finishes the activity directly; it goes through the same exit flow the
     * page can trigger.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onDestroy() {
        Log.d("jsShell.ma", "onDestroy");
        super.onDestroy();
        BZSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("jsShell.ma", "onNewIntent");
        super.onNewIntent(intent);
        BZSDK.getInstance().onNewIntent(intent);
    }

    /**
     * The WebView is paused after the SDK is notified; the null check covers the case where
     * onCreate returned before creating it.
     */
    @Override
    public void onPause() {
        Log.d("jsShell.ma", "onPause");
        super.onPause();
        BZSDK.getInstance().onPause(this);
        //pause webview
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onRestart() {
        Log.d("jsShell.ma", "onRestart");
        super.onRestart();
        BZSDK.getInstance().onRestart(this);
    }

    /**
     * The page is told about resume through CallbackFromAndroid with
     * {"action":"onResume","data":{}}; since postToJs only queues the call, it runs after this
     * method, the SDK notice and webView.onResume have completed.
     */
    @Override
    public void onResume() {
        Log.d("jsShell.ma", "onResume");
        super.onResume();
        JSONObject json = new JSONObject();
        try {
            json.put("action", "onResume");
            json.put("data", new JSONObject());
        } catch (JSONException e) {
            GameUtils.printThrowableInfo(e);
        }
        postToJs(json);
        BZSDK.getInstance().onResume(this);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStart() {
        Log.d("jsShell.ma", "onStart");
        super.onStart();
        BZSDK.getInstance().onStart(this);
    }

    /**
     * The page receives {"action":"onStop","data":{}} through the same queued callback as
     * onResume; the WebView itself is not stopped here, only paused in onPause.
     */
    @Override
    public void onStop() {
        Log.d("jsShell.ma", "onStop");
        super.onStop();
        JSONObject json = new JSONObject();
        try {
            json.put("action", "onStop");
            json.put("data", new JSONObject());
        } catch (JSONException e) {
            GameUtils.printThrowableInfo(e);
        }
        postToJs(json);
        BZSDK.getInstance().onStop(this);
    }

    /**
     * Set in onCreate from the iv_last_splash view; public so objects holding this activity can
     * reach the splash image.
     */
    public ImageView splashView;

}
