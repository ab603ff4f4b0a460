/*
 * Central singleton that sits between the host game and the SDK's subsystems. It reads asset and
 * manifest configuration when the application attaches, and loads optional login plugins by
 * reflection when the game calls init. It forwards Activity and Application lifecycle events to
 * registered callbacks and ad plugins, and relays login, account-switch, pay, logout, exit and
 * init results to every registered InitResultListener. onAppAttachBaseContext must run first,
 * because init, getCurrChannel and getCachedMetaDataByKey read the developInfo and metaData it
 * fills. Login state lives in tokenData, which the anti-addiction checks read for pi status, user
 * type and cumulative amount.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.caltero.sdk.InitResult.InitResultListener;
import com.caltero.sdk.abcd.AdPluginManager;
import com.caltero.sdk.abcd.ApiUrls2;
import com.caltero.sdk.abcd.CryptoUtil;
import com.caltero.sdk.abcd.DeviceIdManager;
import com.caltero.sdk.abcd.EmulatorGuard;
import com.caltero.sdk.abcd.AntiAddictionExitDialog;
import com.caltero.sdk.abcd.PayLimitDialog;
import com.caltero.sdk.abcd.FloatDragWindowA;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.NoopCallback;
import com.caltero.sdk.abcd.OrderDbHelper;
import com.caltero.sdk.abcd.OrderQueryTask;
import com.caltero.sdk.abcd.OrderScheduler;
import com.caltero.sdk.abcd.PendingOrder;
import com.caltero.sdk.abcd.PluginConfig;
import com.caltero.sdk.abcd.PluginManager;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.SdkState;
import com.caltero.sdk.abcd.SideFloatView;
import com.caltero.sdk.abcd.TimeRecorder;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.abcd.UserStatsCallback;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.SDKParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;
import com.caltero.sdk.plugin.IOpenQQ;
import com.caltero.sdk.plugin.IWechat;
import com.caltero.sdk.plugin.OaIdPlugin;
import com.caltero.sdk.plugin.Plugins;
import com.caltero.sdk.utils.LogHelper;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BZSDK {

    /**
     * Set by init and replaced by showFloatingButton; used as the context for channel lookups,
     * metadata reads, the offline-order database and the anti-addiction dialogs.
     */
    private Activity mActivity;
    private String deviceNo;
    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this one
     * object.
     */
    private static BZSDK instance;
    /**
     * Overwritten on each getCurrChannel call, so it holds the channel from the latest lookup.
     */
    private String BZ_CHANNEL_CODE;
    /**
     * Fallback app ID and key set by init; getAppID and getAppKey return these only when
     * bz_config.properties lacks BZ_APPID or BZ_APPKEY.
     */
    private String BZ_APPID;
    private String BZ_APPKEY;
    /**
     * Bound to the main looper when the singleton is built, so runOnMainThread can post from any
     * thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives every result relayed by the on*Result, onLogout and onExit methods, in registration
     * order.
     */
    private List<InitResultListener> listeners = new ArrayList<>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    /**
     * Emptied at the start of onAppAttachBaseContext, so listeners must be registered after that
     * call to take effect.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);
    private Application application;
    /**
     * Wraps bz_config.properties; null until onAppAttachBaseContext runs.
     */
    private SDKParams developInfo;
    private String sdkUserID = null;
    private String wechatOpenId = null;
    private UToken tokenData = null;
    /**
     * When true, onResume shows and onPause and onLogout hide the side floating view; it is set
     * only through setBzhdFloat, which creates that view first.
     */
    private boolean bzhdFloat = false;

    /**
     * Manifest application meta-data cached by onAppAttachBaseContext, which replaces a missing
     * bundle with an empty one.
     */
    private Bundle metaData;

    /**
     * Prepended to class names that begin with a dot, so ".MyApp" becomes DEFAULT_PKG_NAME +
     * ".MyApp".
     */
    private final static String DEFAULT_PKG_NAME = "com.caltero.sdk";

    //悬浮按钮
    private SideFloatView mfloatSideView;
    private TimeRecorder timeRecord;

    private FloatDragWindowA mFloatingViewWindow;

    /**
     * Starts from the manifest value BZHD_CHANNEL_GAME_NO, then asks each ad plugin in list order
     * and lets the first non-empty answer win. For example, if the plugins return null, "" and
     * "A12", the result is "A12". If no plugin answers, the manifest value is kept, and it may be
     * null.
     */
    public String getCurrChannel() {
        BZ_CHANNEL_CODE = metaData.getString("BZHD_CHANNEL_GAME_NO");
        // 取第一个返回非空渠道号的插件
        AdPluginManager adPluginManager = AdPluginManager.instance;
        String channel = null;
        for (int i = 0; i < adPluginManager.plugins.size(); i++) {
            channel = adPluginManager.plugins.get(i).getChannelNo(mActivity);
            if (channel != null && channel.length() > 0) {
                break;
            }
        }
        // The loop can end holding the last plugin's null or empty answer, so the value is checked
        // again before it overrides the manifest one.
        if (channel != null && channel.length() > 0) {
            BZ_CHANNEL_CODE = channel;
        }
        return BZ_CHANNEL_CODE;
    }
    /**
     * An appId shorter than 5 characters (for example "123") is replaced by getAppID(), which
     * prefers the properties file and otherwise returns the ID stored by an earlier init. An empty
     * ID or key throws. After that the method sets up user and pay, forwards onCreate to the
     * callbacks registered so far, resolves the device number, and loads three optional plugins by
     * reflection.
     */
    public void init(Activity activity, String appId, String key)
    {
        if (appId == null || "".equals(appId) || appId.length() < 5) {
            appId = getAppID();
        }
        if (appId == null || "".equals(appId)) {
            throw new RuntimeException("appid不能为空");
        }
        if (key == null || "".equals(key)) {
            throw new RuntimeException("appkey不能为空");
        }
        this.BZ_APPID = appId;
        this.BZ_APPKEY = key;
        this.mActivity = activity;

        // User and pay modules are initialised before onCreate is forwarded, so activity callbacks
        // see them already set up.
        BZUser.getInstance().init();
        BZPay.getInstance().init();
        onCreate(this.mActivity);

        try {
            LogHelper.info("当前手机型号" + Build.MANUFACTURER + Build.MODEL);
            this.deviceNo = EmulatorGuard.getInstance().getDeviceId(activity);
        } catch (Exception e) {
            BZUser.getInstance().getDeviceNo(activity);
        }

        // Shares the launching activity with UiUtils as its static context.
        UiUtils.appContext = activity;


                /*
                *OAID插件设备获取
                */
        PluginManager pluginManager = PluginManager.instance;

        LogHelper.info("加载OAID插件开始===================================");
        try {
            //直接构造
            Class<?> clazz = null;
            OaIdPlugin plugin = null;
            // The class name is fixed; any failure (class missing, no Activity constructor, init
            // throwing) lands in the catch and only logs. The plugin is not kept in any field, so
            // only its init call has an effect.
            clazz = Class.forName("com.fensatia.oaid.OaidPulginImpl");
            Constructor c = clazz.getDeclaredConstructor(Activity.class);
            plugin = (OaIdPlugin) c.newInstance(activity);
            plugin.init();
        } catch (Exception e) {
            LogHelper.info("不支持OAID插件");
        }
        LogHelper.info("加载OAID插件结束===================================");


                /*
                *微信插件加载
                */
        LogHelper.info("加载微信插件开始===================================");
        try {

            Class<?> clazz = Class.forName("com.fensatia.wechat.WechatHelper");
            Constructor c = clazz.getDeclaredConstructor(Activity.class);
            // The helper is assigned before its init runs, so if the app-ID lookup or init throws,
            // the field still holds the helper while the log reports the plugin as unsupported.
            pluginManager.wechat = (IWechat) c.newInstance(activity);
            // Reads login_wx_appid from the properties file, so onAppAttachBaseContext must have
            // run before init.
            pluginManager.wechat.init(BZSDK.getInstance().getSDKParams().getString("login_wx_appid"));
        } catch (Exception e) {
            LogHelper.info("不支持微信插件");
        }
        LogHelper.info("加载微信插件结束===================================");


                /*
                *QQ插件加载
                */
        LogHelper.info("加载QQ插件开始===================================");
        try {

            Class<?> clazz = Class.forName("com.fensatia.qq.OpenQQHelper");
            // Unlike the other two plugins, this helper is built with a no-argument constructor
            // and receives the activity in its init call instead.
            Constructor c = clazz.getDeclaredConstructor();
            pluginManager.openQq = (IOpenQQ) c.newInstance();
            pluginManager.openQq.init(activity, BZSDK.getInstance().getSDKParams().getString("login_qq_appid"));
        } catch (Exception e) {
            LogHelper.info("不支持QQ插件");
        }
        LogHelper.info("加载QQ插件结束===================================");
    }

    /**
     * Runs at attach time. It resets the application listeners, fills PluginConfig from
     * bz_plugin_config.xml, builds developInfo from bz_config.properties, caches the manifest
     * meta-data and reads the info_log flag. A missing plugin XML is only logged, and the later
     * steps still run.
     */
    public void onAppAttachBaseContext(Application application, Context context)
    {

        this.applicationListeners.clear();
        // 读取插件配置
        PluginConfig pluginConfig = PluginConfig.getInstance();
        String str = "bz_plugin_config.xml";
        String result = SDKTools.getAssetConfigs(context, str);
        if (result == null) {
            LogHelper.error("fail to load plugin_config.xml");
        } else {
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                pullParser.setInput(new StringReader(result));
                int event = pullParser.getEventType();
                // Walks the pull-parser events until END_DOCUMENT; only START_TAG events named
                // "plugin" are used.
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) { // 解析xml
                        case XmlPullParser.START_TAG:
                            String tagName = pullParser.getName();
                            if ("plugin".equals(tagName)) {
                                // Attributes are read by position, not name: the first becomes the
                                // value and the second, parsed as an int, the key. So <plugin
                                // name="x" type="2"/> stores 2 -> "x". A later tag with the same
                                // number replaces the earlier entry. A non-numeric second
                                // attribute throws NumberFormatException, which neither catch
                                // below handles.
                                String enabled = pullParser.getAttributeValue(0);
                                int flag = Integer.parseInt(pullParser.getAttributeValue(1));
                                pluginConfig.plugins.put(flag, enabled);
                                LogHelper.debug("Curr Supported Plugin: " + flag + "; name:" + enabled);
                            }
                            break;
                    }
                    event = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 读取配置文件

        str = "bz_config.properties";
        Map<String, String> properties = SDKTools.getAssetPropConfig(context, str);
        developInfo = new SDKParams(properties);

        Bundle metaData = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                metaData = appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        // Guarantees metaData is non-null from here on, so getCachedMetaDataByKey and
        // getCurrChannel can read it without a null check.
        if (metaData == null) metaData = new Bundle();
        this.metaData = metaData;

        try {
            // If the key is missing or unparsable, the exception is swallowed and
            // SdkState.infoLogEnabled keeps its previous value.
            SdkState.infoLogEnabled = BZSDK.getInstance().getSDKParams().getBoolean("info_log");
        } catch (Exception e) {
        }
    }

    //初始化Application代理接口。
    private IApplicationListener newApplicationInstance(Application application, String str) {
        IApplicationListener localProxyApplication = null;
        if ((null != str) && (!SDKTools.isNullOrEmpty(str))) {
            if (str.startsWith(".")) {
                str = DEFAULT_PKG_NAME + str;
            }
            try {
                Class<?> object = Class.forName(str);
                localProxyApplication = (IApplicationListener) object.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return localProxyApplication;
    }

    /**
     * Only listeners already registered receive onProxyCreate; any added later miss it.
     */
    public void setApplication(Application application) {
        this.application = application;
        for (IApplicationListener app : applicationListeners) {
            app.onProxyCreate(application);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Forwards to every activity callback in registration order. The lifecycle methods below
     * follow the same pattern.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed(Activity activity) {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onBackPressed(activity);
            }
        }
    }

    public void onCreate(Activity activity) {
        LogHelper.info("onCreate");
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onCreate(activity);
            }
        }
    }

    public void onRestart(Activity activity) {
        LogHelper.info("onRestart");
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRestart(activity);
            }
        }
    }

    public void onStart(Activity activity) {
        LogHelper.info("onStart");
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStart(activity);
            }
        }
    }

    /**
     * The floating view is hidden before callbacks and ad plugins are told about the pause.
     */
    public void onPause(Activity activity) {
        LogHelper.info("onPause");
        if (bzhdFloat) {
            handlerShowFloatingView(false);
        }
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onPause(activity);
            }
        }

        AdPluginManager adPluginManager = AdPluginManager.instance;
        for (int i = 0; i < adPluginManager.plugins.size(); i++) {
            Plugins plugin = adPluginManager.plugins.get(i);
            plugin.onPause(activity);
        }

    }

    public void onResume(Activity activity) {
        LogHelper.info("onResume");
        //检查防沉迷状态
        checkFcm();

        if (bzhdFloat) {
            handlerShowFloatingView(true);
        }
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onResume(activity);
            }
        }

        AdPluginManager adPluginManager = AdPluginManager.instance;
        for (int i = 0; i < adPluginManager.plugins.size(); i++) {
            Plugins plugin = adPluginManager.plugins.get(i);
            plugin.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        LogHelper.info("onStop");
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStop(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        LogHelper.info("onDestroy");
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onDestroy(activity);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        LogHelper.info("onNewIntent");
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onNewIntent(intent);
            }
        }
    }

    //权限申请结果回调
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        LogHelper.info("onRequestPermissionsResult");
        AdPluginManager adPluginManager = AdPluginManager.instance;
        // Loads the ad plugins before forwarding the permission results.
        adPluginManager.loadPlugins(BZSDK.getInstance().getApplication());
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRequestPermissionsResult(activity, requestCode, permissions,
                        grantResults);
            }
        }
    }

    public Activity getContext() {
        return this.mActivity;
    }

    /**
     * Lazy creation with no synchronisation, so the first call is expected on a single thread.
     */
    public static BZSDK getInstance() {
        if (instance == null) {
            instance = new BZSDK();
        }
        return instance;
    }

    private BZSDK() {
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified once per
     * event.
     */
    public void setSDKListener(InitResultListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(IActivityCallback activityCallback) {
        if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
            activityCallbacks.add(activityCallback);
        }
    }

    /**
     * Unlike setSDKListener, there is no null or duplicate check; a listener added twice is called
     * twice.
     */
    public void setApplicationListeners(IApplicationListener applicationListener) {
        applicationListeners.add(applicationListener);
    }

    /**
     * A properties value wins over the init argument. If bz_config.properties has BZ_APPID "A" and
     * init received "B1234", this returns "A" while the field holds "B1234".
     */
    public String getAppID() {
        if (developInfo != null && developInfo.contains("BZ_APPID")) {
            return developInfo.getString("BZ_APPID");
        } else {
            return this.BZ_APPID;
        }
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("BZ_APPKEY")) {
            return developInfo.getString("BZ_APPKEY");
        } else {
            return this.BZ_APPKEY;
        }
    }

    public void setWechatOpenId(String openId) {
        this.wechatOpenId = openId;
    }

    public String getWechatOpenId() {
        return this.wechatOpenId;
    }

    public String getSDKUserID() {
        return this.sdkUserID;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }


    /**
     * Empty input is ignored. Otherwise the SDK device number is always updated, but the value is
     * written to SharedPreferences "com_bz" (key device_id) and to LocalFileStore under "deviceno"
     * only when it differs from the manager's current deviceId.
     */
    public void setPluginDeviceID(Activity activity, String deviceNo) {
        if (deviceNo == null || "".equals(deviceNo)) {
            return;
        }
        DeviceIdManager.activity = activity;
        if (DeviceIdManager.instance == null) {
            DeviceIdManager.instance = new DeviceIdManager();
        }
        DeviceIdManager plugin = DeviceIdManager.instance;
        BZSDK.getInstance().setDeviceNo(deviceNo);
        if (deviceNo.equals(plugin.deviceId)) {
            LogHelper.info("无需覆盖设备号:" + deviceNo);
        } else {
            LogHelper.info("插件覆盖oaid:" + deviceNo);
            plugin.deviceId = deviceNo;
            SharedPreferences share = DeviceIdManager.activity.getSharedPreferences("com_bz",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("device_id", plugin.deviceId);
            // commit writes synchronously, so the stored ID is on disk before LocalFileStore saves
            // its copy.
            editor.commit();

            LocalFileStore.saveData(plugin.deviceId, "deviceno");
        }
    }

    public String getDeviceNo() {
        return this.deviceNo;
    }

    /**
     * Reads the bundle cached at attach time and returns "" for a missing key, whereas
     * getMetaDataByKey queries the package manager on each call.
     */
    public String getCachedMetaDataByKey(String key) {
        return metaData.containsKey(key) ? metaData.getString(key) : "";
    }

    /**
     * Requires mActivity from init; any failure, including a bundle with no meta-data, yields ""
     * instead of throwing.
     */
    public String getMetaDataByKey(String key) {
        String result = "";
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString(key);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * The handler is created with the singleton, so the runnable is posted to the main queue and
     * runs later, even when the caller is already on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Status 4 is handled as a successful login. The token gets a fresh 32-hex-character si (a
     * random UUID with its dashes removed) and is stored. The method then sends a one-time trade
     * query, reports online anti-addiction status, requeues offline orders and tells each ad
     * plugin. All listeners receive the result whatever the status.
     */
    public void onLoginResult(int statusCode, UToken data) {

        if (statusCode == 4) {
            UUID uuid = UUID.randomUUID();
            String si = uuid.toString().replaceAll("-", "");
            data.setSi(si);
            this.tokenData = data;
            EmulatorGuard instance = EmulatorGuard.getInstance();
            synchronized (instance) {
                // The lock on the guard instance keeps concurrent logins from both checking
                // extraConfig at once. The request goes out only while extraConfig is still null
                // and the pay rule is enabled.
                if (EmulatorGuard.extraConfig == null && instance.isPayRuleEnabled()) {
                    try {
                        JSONObject json1 = new JSONObject();
                        json1.put("channelGameCode", getInstance().getCurrChannel());
                        json1.put("gameuserId", getInstance().getUToken().getUserID());
                        String encptoCode = CryptoUtil.encrypt(json1.toString());
                        // The encrypted JSON is appended to the URL path, so the POST body is
                        // empty.
                        String url = ApiUrls2.API_BASE_URL + "app/merge/getChannelUserTrade/" + encptoCode;
                        HttpClient.postAsync(url, "", new UserStatsCallback(instance));

                    } catch (Exception e) {
                        LogHelper.error(e.toString());
                    }
                }
            }

            // 上报防沉迷状态：1 登陆状态  0 离线
            UiUtils.reportFcmStatus(data, 1);

            // 重新提交本地保存的离线订单
            Timer timer = OrderScheduler.timer;
            // Offline orders are resubmitted only when at least one ad plugin is loaded; with
            // none, the rows stay in the table.
            if (AdPluginManager.instance.plugins.size() > 0) {
                try {
                    SQLiteOpenHelper helper = new OrderDbHelper(mActivity);
                    ArrayList<PendingOrder> orders = new ArrayList<>();
                    // Column 2 holds the order number, column 3 the PayParams JSON and column 4
                    // the role JSON. A row that fails to parse is logged and skipped.
                    Cursor cursor = helper.getWritableDatabase().rawQuery("select * from order_info", new String[0]);
                    while (cursor.moveToNext()) {
                        PendingOrder order = new PendingOrder();
                        try {
                            cursor.getInt(0);
                            order.orderNo = cursor.getString(2);
                            order.payParams = (PayParams) UiUtils.fillBeanFromJson(new JSONObject(cursor.getString(3)), PayParams.class);
                            order.roleInfo = (GameRoleInfo) UiUtils.fillBeanFromJson(new JSONObject(cursor.getString(4)), GameRoleInfo.class);
                            orders.add(order);
                        } catch (Exception e) {
                            LogHelper.error(e.toString());
                        }
                    }
                    // Orders are collected first so the cursor and helper are closed before any
                    // task is scheduled. The rows are not deleted here.
                    cursor.close();
                    helper.close();
                    for (int i = 0; i < orders.size(); i++) {
                        LogHelper.info("提交离线任务-编号:" + orders.get(i).orderNo);
                        PendingOrder order = orders.get(i);
                        // Every pending order is queued on the shared OrderScheduler timer with
                        // the same 6000 ms delay, so all queries fire about six seconds after
                        // login.
                        OrderScheduler.timer.schedule(new OrderQueryTask(order), 6000);
                    }
                } catch (Exception e) {
                    LogHelper.error(e.toString());
                }
            }

            AdPluginManager adPluginManager = AdPluginManager.instance;
            for (int i = 0; i < adPluginManager.plugins.size(); i++) {
                Plugins plugin = adPluginManager.plugins.get(i);
                plugin.loginAction(data);
            }

        }
        for (InitResultListener listener : listeners) {
            listener.onLoginResult(statusCode, data);
        }
    }

    /**
     * Listeners are notified before tokenData is replaced, so a listener calling getUToken during
     * this callback still sees the previous account. Unlike onLoginResult, no si, status report or
     * order requeue happens here.
     */
    public void onSwitchAccount(int logined, UToken data) {

        for (InitResultListener listener : listeners) {
            listener.onSwitchAccount(logined, data);
        }
        if (logined == 4) {
            this.tokenData = data;
        }
    }

    public void onPayResult(PayResult payResult) {
        for (InitResultListener listener : listeners) {
            listener.onPayResult(payResult);
        }
    }

    /**
     * Expects an earlier login, since tokenData is used directly. Clearing the token makes
     * checkFcmPay start a new login on the next pay attempt, and "05" is a status checkFcmPay
     * treats as having no limits.
     */
    public void onLogout() {
        //上报离线状态
        UiUtils.reportFcmStatus(tokenData, 0);
        tokenData.setToken(null);
        tokenData.setPi(null);
        tokenData.setPiStatus("05");

        if (bzhdFloat) {
            //退出登录时隐藏悬浮窗
            handlerShowFloatingView(false);
        }
        for (InitResultListener listener : listeners) {
            listener.onLogout();
        }
    }


    public void onExit() {
        for (InitResultListener listener : listeners) {
            listener.onGameExit();
        }
    }

    public UToken getUToken() {
        return tokenData;
    }

    /**
     * Builds the event parameters and signs them with the app key through buildSignString. The MD5
     * hex digest is upper-cased and added as "sign" before the map is posted as JSON. Any
     * exception, including a null uToken, is only printed.
     */
    public void pushEvent(UToken uToken) {
        try {
            String url = ApiUrls2.API_BASE_URL + "pulish/event";
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("appId", "" + BZSDK.getInstance().getAppID());
            String deviceNo = BZSDK.getInstance().getDeviceNo();
            paramsMap.put("deviceNo", deviceNo);
            paramsMap.put("gameUserId", "" + uToken.getUserID());
            paramsMap.put("gameUserName", "" + uToken.getSdkUsername());
            paramsMap.put("version", "1.7");
            paramsMap.put("mobileBrand", Build.MANUFACTURER);
            paramsMap.put("mobileModel", Build.MODEL);
            paramsMap.put("eventType", "login");
            paramsMap.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
            String sign = UiUtils.buildSignString(paramsMap, BZSDK.getInstance().getAppKey());
            sign = UiUtils.md5Hex(sign).toUpperCase();
            paramsMap.put("sign", sign);
            JSONObject jsonObject = new JSONObject(paramsMap);
            HttpClient.postAsync(url, jsonObject.toString(), new NoopCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付前的防沉迷检查
     *
     * @param activity
     * @param payParams 支付金额
     * @return 是否允许支付
     */

    public boolean checkFcmPay(Activity activity, int payParams) {
        // Stays false unless a branch below allows the payment. Only the final branch shows
        // PayLimitDialog; the not-logged-in and missing-pi branches return false with a login
        // prompt or real-name dialog instead.
        boolean flag = false;

        UToken uToken = BZSDK.getInstance().getUToken();
        if (uToken == null || null == uToken.getToken()) {
            BZUser.getInstance().login(activity);
            LogHelper.info("调起支付失败,尚未登录");

        } else if (uToken.getPiStatus() == null || "05".equals(uToken.getPiStatus()) || "19".equals(uToken.getPiStatus())) {
            LogHelper.info("未开启防沉迷");
            flag = true;
        } else if (uToken.getPi() == null || "".equals(uToken.getPi()) || "null".equals(uToken.getPi())) {
            new RealNameDialog(activity, 0).show();
        } else {

            // User type "8" is always refused.
            if ("8".equals(uToken.getUserType())) {
            } else if ("16".equals(uToken.getUserType())) {
                // For type "16" a single payment of 50 or less is allowed while the running total
                // is under 200. For example, 30 with total 150 passes, while 60 with total 150 or
                // 30 with total 250 is refused.
                if (50 >= payParams && uToken.getSumAmount() < 200) {
                    flag = true;
                }
            } else {
                // For any type other than "8", "16" or "18", a total under 400 allows any amount,
                // and at 400 or more only payments of 100 or less pass. Type "18" is held to 100
                // or less regardless of total.
                if (!"18".equals(uToken.getUserType())) {
                    if (uToken.getSumAmount() < 400) {
                        flag = true;
                    } else {
                        if (100 >= payParams) {
                            flag = true;

                        }
                    }

                } else {
                    if (100 >= payParams) {
                        flag = true;

                    }
                }
            }
            if (!flag) {
                new PayLimitDialog(activity).show();
            }
        }
        return flag;
    }


    /**
     * A pi status of "06" or "07" posts the exit dialog to the main thread, using the activity
     * stored by init or showFloatingButton.
     */
    public void checkFcm() {

        UToken uToken = BZSDK.getInstance().getUToken();

        if (uToken != null && ("06".equals(uToken.getPiStatus()) || "07".equals(uToken.getPiStatus()))) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new AntiAddictionExitDialog(BZSDK.getInstance().getContext()).show();
                }
            });
        }
    }

    //设置显示或隐藏
    private void handlerShowFloatingView(boolean display) {
        if (display) {
            mfloatSideView.show();
        } else {
            mfloatSideView.hide();
        }
    }

    /**
     * Passing false only clears the flag; a view already shown stays visible until the next
     * onPause.
     */
    public void setBzhdFloat(boolean bool) {
        this.bzhdFloat = bool;
        if (bzhdFloat) {
            showFloatingButton(mActivity);
        }
    }

    public boolean isBzhdFloat() {
        return bzhdFloat;
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatingButton(Activity activity) {
        this.mActivity = activity;
        if (mfloatSideView == null) {
            mfloatSideView = new SideFloatView(mActivity);
        }
        mfloatSideView.show();
    }

    /**
     * Passes 1 for a normal channel login; channelSwitchLogin passes 0 to the same UiUtils entry
     * point.
     */
    public void channelLogin(Map<String, Object> datamap, String token) {
        UiUtils.channelLogin(datamap, token, 1);
    }

    public void channelSwitchLogin(Map<String, Object> datamap, String token) {
        UiUtils.channelLogin(datamap, token, 0);
    }
    /**
     * Relays the init outcome to every registered listener in order; onResult below does the same
     * for generic code and message pairs.
     */
    public void onInitResult(InitResult result) {
        for (InitResultListener listener : listeners) {
            listener.onInitResult(result);
        }
    }

    public void onResult(int what, String msg) {

        for (InitResultListener listener : listeners) {
            listener.onResult(what, msg);
        }
    }
}
