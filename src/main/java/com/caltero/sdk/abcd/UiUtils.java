/*
 * Static helpers shared across the SDK: emulator scoring, resource lookup by name, MD5 hex
 * digests, APK installation, reflective bean filling, request signing strings, and the login,
 * registration, anti-addiction and reporting requests sent through HttpClient.postAsync. Login
 * runs as a chain: autoLoginFromPrefs finds stored credentials in the "com_bz" preferences or the
 * local "account" store, or falls back to oneKeyRegister when there are none. It then hands the
 * pair to silentLogin, which saves it, builds a UToken and notifies the game on the main thread.
 * Resource lookups need appContext set first; most other helpers read the BZSDK singleton and
 * SdkState.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.packet.RedPacketData;
import com.caltero.sdk.utils.LogHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UiUtils {
    /**
     * Must be assigned before getLayoutId, getStyleId or getIdentifierId is called, since they
     * dereference it directly.
     */
    public static Context appContext;

    // Adds points for each emulator indicator; more than 3 points counts as an emulator.
    public static boolean isRunningOnEmulator(Context context, DeviceIdObserver config) {
        SystemPropertyReader reader = SystemPropertyReader.Holder.INSTANCE;
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // Collects every probed value so the whole set can be logged in one line at the end; it
        // has no effect on the score.
        JSONObject data = new JSONObject();
        int score = 0;
        String baseBand = reader.getSystemProperty("gsm.version.baseband");
        reader.putJsonValue(data, "baseBandVersion", baseBand);
        if ((baseBand == null || baseBand.contains("1.0.0.0"))) {
            score += 1;
        }
        String flavor = reader.getSystemProperty("ro.build.flavor");
        reader.putJsonValue(data, "buildFlavor", flavor);
        if ((flavor == null || (flavor.contains("vbox") || flavor.contains("sdk_gphone")))) {
            score += 1;
        }
        String board = reader.getSystemProperty("ro.product.board");
        reader.putJsonValue(data, "productBoard", board);
        if ((board == null || (board.contains("android") || board.contains("goldfish")))) {
            score += 1;
        }
        String abi = reader.getSystemProperty("ro.product.cpu.abi");
        reader.putJsonValue(data, "abi", abi);
        // An x86 ABI adds 10 and so exceeds the threshold of 3 on its own, while a missing value
        // adds only 1. Example: abi "x86_64" gives at least 10, so the method returns true
        // whatever the other probes find.
        if (abi == null) {
            score += 1;
        } else if (abi.toLowerCase().contains("x86")) {
            score += 10;
        }
        String abiList = reader.getSystemProperty("ro.product.cpu.abilist");
        reader.putJsonValue(data, "abilist", abiList);
        if ((abiList == null || abiList.toLowerCase().contains("x86"))) {
            score += 1;
        }
        String boardPlatform = reader.getSystemProperty("ro.board.platform");
        reader.putJsonValue(data, "boardPlatform", boardPlatform);
        if ((boardPlatform == null || boardPlatform.contains("android"))) {
            score += 1;
        }
        String hardWare = reader.getSystemProperty("ro.hardware");
        reader.putJsonValue(data, "hardWare", hardWare);
        if (hardWare == null) {
            score += 1;
        } else if ((!hardWare.toLowerCase().contains("ttvm") && !hardWare.toLowerCase().contains("nox"))) {
        } else {
            score += 10;
        }
        boolean isSupportCameraFlash = context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        reader.putJsonValue(data, "isSupportCameraFlash", String.valueOf(isSupportCameraFlash));
        if (!isSupportCameraFlash) {
            score += 1;
        }
        int sensorNum = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL).size();
        reader.putJsonValue(data, "sensorNum", String.valueOf(sensorNum));
        if (sensorNum < 7) {
            score += 1;
        }
        ShellCommandRunner shell = ShellCommandRunner.Holder.INSTANCE;
        String userApps = shell.runShell("pm list package -3");
        int userAppNum = 0;
        // Counts entries by splitting on the "package:" prefix. "package:a\npackage:b" splits into
        // an empty leading piece plus two, so 3 − 1 = 2. Empty or null shell output leaves the
        // count at 0, which adds a point.
        if (!TextUtils.isEmpty(userApps)) {
            userAppNum = userApps.split("package:").length - 1;
        }
        reader.putJsonValue(data, "userAppNum", String.valueOf(userAppNum));
        if (userAppNum < 5) {
            score += 1;
        }
        // Only whether the cgroup read returned null matters; its content is neither scored nor
        // logged.
        String cgroup = shell.runShell("cat /proc/self/cgroup");
        if (cgroup == null) {
            score += 1;
        }
        // Reads the JVM os.version property, which on Android holds the kernel version string. A
        // missing value or one naming x86 adds 10.
        String osVersion = System.getProperty("os.version");
        reader.putJsonValue(data, "osKernelInfo", osVersion);
        if ((osVersion == null || osVersion.toLowerCase().contains("x86"))) {
            score += 10;
        }
        LogHelper.info("findEmulator：" + data.toString());
        // Example: a phone with no camera flash, 5 sensors and 3 user apps scores 3 and counts as
        // a real device; one more indicator makes the score 4 and the result true.
        if (score <= 3) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the named resource in appContext's package. Resources.getIdentifier returns 0 when
     * no such resource exists, so callers must check for 0.
     */
    public static int getLayoutId(String name) {
        return appContext.getResources().getIdentifier(name, "layout", appContext.getPackageName());
    }

    public static int getStyleId(String name) {
        return appContext.getResources().getIdentifier(name, "style", appContext.getPackageName());
    }

    public static int getIdentifierId(String name) {
        return appContext.getResources().getIdentifier(name, "id", appContext.getPackageName());
    }

    /**
     * Returns null for null or blank input, including strings of only whitespace, and on any
     * hashing failure. Otherwise it returns 32 lowercase hex characters of the MD5 of the UTF-8
     * bytes.
     */
    public static String md5Hex(String src) {
        String temp = null;
        if (src != null && src.trim().length() != 0) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("md5");
                md5.reset();
                md5.update(src.getBytes("UTF-8"));
                byte[] md5Byte = md5.digest();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < md5Byte.length; i++) {
                    // OR-ing 0x100 forces a three-digit hex string so the leading zero survives:
                    // byte 0x0a becomes "10a", and substring(1, 3) keeps "0a".
                    stringBuilder.append(Integer.toHexString(md5Byte[i] & 0xFF | 0x100).substring(1, 3));
                }
                temp = stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * Does nothing when BZSDK has no current activity. From Android N the content URI is built
     * through FileProvider under the authority "<package>.fileprovider", which the manifest must
     * declare. If building the URI throws, the error is logged and no install screen opens.
     */
    public static void installApk(File apk) {
        Activity activity = BZSDK.getInstance().getContext();
        Uri uri = null;
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            } else {
                uri = Uri.fromFile(apk);
            }
        } catch (Exception e) {
            LogHelper.error(e.getMessage());
        }
        if (uri != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the package installer open the FileProvider URI used on Android
            // N and later.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(i);
        }
    }

    /**
     * Creates the bean through its no-argument constructor. For each JSON key that matches a field
     * declared directly on the class, it calls the public setter named set plus the capitalised
     * field name. BigDecimal fields are built from the value's string form, so "12.50" becomes new
     * BigDecimal("12.50") for setAmount; other values are passed exactly as JSONObject.get returns
     * them. A missing setter or a failed call is printed, that key is skipped, and the field keeps
     * its default.
     */
    public static Object fillBeanFromJson(JSONObject json, Class bean) throws IllegalAccessException, InstantiationException {
        Object bean2 = bean.newInstance();
        Iterator<String> jsonIterator = json.keys();
        Field[] fields = bean.getDeclaredFields();
        while (jsonIterator.hasNext()) {
            String key = jsonIterator.next();
            for (Field field : fields) {
                if (field.getName().equals(key)) {
                    Class type = field.getType();
                    String fieldName = field.getName();
                    String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                    try {
                        Method method = bean.getMethod(methodName, type);
                        if (type == BigDecimal.class) {
                            method.invoke(bean2, new BigDecimal(json.getString(fieldName)));
                        } else {
                            method.invoke(bean2, json.get(fieldName));
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return bean2;
    }

    /**
     * Unlike md5Hex, this returns "" rather than null for null or empty input, hashes strings of
     * only whitespace, and encodes with the platform default charset instead of UTF-8. Single hex
     * digits are padded with 0, so byte 0x05 gives "05"; upperCase changes only the letter case.
     */
    public static String md5Of(String data, boolean upperCase) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes());
            String rt = "";
            for (byte each : digest) {
                String h = Integer.toHexString(each & 255);
                if (h.length() == 1) {
                    h = "0" + h;
                }
                rt = rt + h;
            }
            return upperCase ? rt.toUpperCase() : rt;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decides whether play may continue for the given non-null token and posts the matching notice
     * task to the main looper, so it can be called from any thread. userType "18" is checked first
     * and overrides piStatus. Otherwise piStatus "04", "06" and "07" block play, "01" shows a
     * notice but allows it, and any other value allows it.
     */
    public static boolean checkTokenStatus(UToken token) {
        boolean playAllowed = false;
        if ("18".equals(token.getUserType())) {
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK counts from Sunday (1) in every locale: shift it so Monday is 1 and Sunday 7.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            week--;
            if (week == 0) {
                week = 7;
            }
            // Play is allowed only on Friday, Saturday and Sunday between 20:00 and 21:59.
            // Example: Saturday 21:30 gives DAY_OF_WEEK 7, shifted to 6, and hour 21, so
            // playAllowed becomes true; Saturday 22:05 fails the hour test.
            if (week == 5 || week == 6 || week == 7) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour >= 20 && hour <= 21) {
                    playAllowed = true;
                }
            }
            if (!playAllowed) {
                new Handler(Looper.getMainLooper()).post(new AntiAddictionTimeUpTask());
            }
        } else if ("04".equals(token.getPiStatus())) {
            new Handler(Looper.getMainLooper()).post(new AntiAddictionAuthFailTask());
        } else if ("06".equals(token.getPiStatus())) {
            // For "06" and "07" the notice posted depends on whether the token carries a pi value.
            if (TextUtils.isEmpty(token.getPi())) {
                new Handler(Looper.getMainLooper()).post(new AddictionPromptRunnable());
            } else {
                new Handler(Looper.getMainLooper()).post(new ForcedExitRunnable());
            }
        } else if ("07".equals(token.getPiStatus())) {
            if (TextUtils.isEmpty(token.getPi())) {
                new Handler(Looper.getMainLooper()).post(new MinorTimeLimitRunnable());
            } else {
                new Handler(Looper.getMainLooper()).post(new MinorTimeLimitTask());
            }
        } else if ("01".equals(token.getPiStatus())) {
            new Handler(Looper.getMainLooper()).post(new UnauthenticatedPromptTask());
            playAllowed = true;
        } else {
            playAllowed = true;
        }
        // The online-time report reads the token saved in BZSDK, not the argument, and is sent
        // whether or not play was allowed. It goes out when that token's userType is 8, 18 or 16,
        // or its pi is empty. The parameters are encrypted into the URL path, and the response
        // goes to LineTimeReportCallback.
        UToken savedToken = BZSDK.getInstance().getUToken();
        if (savedToken != null && ("8".equals(savedToken.getUserType()) || "18".equals(savedToken.getUserType()) || "16".equals(savedToken.getUserType()) || TextUtils.isEmpty(savedToken.getPi()))) {
            JSONObject params = new JSONObject();
            try {
                params.put("deviceNo", BZSDK.getInstance().getDeviceNo());
                params.put("lineTime", "0.1");
                String url = ApiUrls2.API_BASE_URL + "app/napp/reportLineTime/" + BZSDK.getInstance().getCurrChannel() + "/" + CryptoUtil.encrypt(params.toString());
                HttpClient.postAsync(url, null, new LineTimeReportCallback(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return playAllowed;
    }

    /**
     * Builds the string to be signed. Keys are sorted in natural String order, and entries with
     * null or empty values are dropped, as is any key equal to sign in any case. The rest are
     * joined as k=v with &, then &key= and the given key are appended. Example: {b=2, a=1, c="",
     * sign=x} with key K gives "a=1&b=2&key=K". The map's keys must be Strings.
     */
    public static String buildSignString(Map data, String key) {
        String rt = "";
        List<String> keys = new ArrayList(data.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String k = keys.get(i);
            Object v = data.get(k);
            if (!(v == null || v.equals(""))) {
                if (k.equalsIgnoreCase("sign")) {
                    continue;
                } else if (i == keys.size() - 1) {
                    rt = rt + k + "=" + v;
                } else {
                    rt = rt + k + "=" + v + "&";
                }
            }
        }
        // Needed when the last sorted key was skipped, which leaves the previous entry's &
        // dangling. An empty or fully skipped map yields just "&key=" plus the key.
        if (rt.endsWith("&")) {
            rt = rt.substring(0, rt.length() - 1);
        }
        return rt + "&key=" + key;
    }

    /**
     * Sends the channel code in the JSON body and again, encrypted, in the URL path. A failure
     * while filling the body is ignored and the request is sent anyway. The class lock serialises
     * concurrent calls.
     */
    public static synchronized void uploadChannelInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
        } catch (Exception e) {
        }
        HttpClient.postAsync(ApiUrls.checkAppUrl + "/" + CryptoUtil.encrypt(BZSDK.getInstance().getCurrChannel()), params.toString(), new VersionCheckCallback());
    }

    /**
     * Credentials come from the "com_bz" preferences first, and from the local "account" store
     * only when no login name is saved. With a name found, the pair is rewritten to preferences
     * with the password encrypted, which also re-stores a plain-text one in cipher form, and then
     * silentLogin runs. With none, oneKeyRegister creates an account and its callback logs in with
     * the returned pair. Any exception is printed and stops the flow.
     */
    public static void autoLoginFromPrefs(final Activity context) {
        SharedPreferences preferences;
        try {
            preferences = context.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
            String name = preferences.getString("loginName", "");
            String pwd = savedPassword(preferences);
            if (name == null || "".equals(name)) {
                String storeStr = LocalFileStore.loadData("account");
                if (storeStr != null) {
                    // The store holds "name-password". Splitting at the first dash only lets the
                    // password contain dashes, so "user1-ab-c" gives user1 and ab-c. A value with
                    // no dash is ignored, which leaves the name empty and leads to registration.
                    String[] arr = storeStr.split("-", 2);
                    if (arr.length == 2) {
                        name = arr[0];
                        pwd = arr[1];
                    }
                }
            }
            if (name == null || "".equals(name)) {
                oneKeyRegister(new HttpClient.HttpCallback() {
                    @Override
                    public void ok(String result) {
                        // The response carries the generated password, so only its arrival is logged.
                        LogHelper.info("无感一键注册请求结果: " + (result == null ? "null" : "received"));
                        if (result != null) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // Only code "0" counts as success. The new account is registered
                                // with AdPluginManager before logging in with the returned userId
                                // and password.
                                if ("0".equals(json.getString("code"))) {
                                    JSONObject tokenJson = json.getJSONObject("data");
                                    String un = tokenJson.getString("userId");
                                    String pwd = tokenJson.getString("password");
                                    UToken userToken = new UToken();
                                    userToken.setUserID(un);
                                    userToken.setUsername(un);
                                    AdPluginManager.instance.registerToken(userToken);
                                    silentLogin(un, pwd);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed registration ends the flow with no login attempt.
                    @Override
                    public void fail() {
                    }
                });
                return;
            }
            SharedPreferences.Editor ed = preferences.edit();
            ed.putString("loginName", name);
            ed.putString("password", CryptoUtil.encrypt(pwd));
            ed.commit();
            silentLogin(name, pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The "password" pref is kept ciphered; one saved in plain text by an earlier version is read as it is. */
    public static String savedPassword(SharedPreferences preferences) {
        String pwd = preferences.getString("password", "");
        try {
            return CryptoUtil.decrypt(pwd);
        } catch (IllegalArgumentException e) {
            return pwd;
        }
    }

    /**
     * Sends the MD5 of the password, never the password itself, together with the username, device
     * number and channel; the logged copy also drops the hash. On a response with code "0", it
     * stores the pair in preferences (password encrypted) and in the local account store. It then
     * builds a UToken from the data object and reports it to the game via onLoginResult(4, token)
     * on the main thread. A failed request or any other code does nothing.
     */
    public static void silentLogin(final String username, final String password) {
        Map<String, Object> map = new HashMap();
        map.put("password", md5Of(password, false));
        map.put("username", username);
        map.put("deviceNo", EmulatorGuard.getInstance().getDeviceId(BZSDK.getInstance().getContext()));
        map.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
        Map<String, Object> logParams = new HashMap(map);
        logParams.remove("password");
        LogHelper.info("无感登录请求参数: " + logParams.toString());
        JSONObject json = new JSONObject(map);
        HttpClient.postAsync(ApiUrls.loginUrl, json.toString(), new HttpClient.HttpCallback() {
            @Override
            public void ok(String result) {
                // The response carries the session token, so only its arrival is logged.
                LogHelper.info("无感登录请求结果: " + (result == null ? "null" : "received"));
                if (result != null) {
                    // Starts as an empty object so that a malformed response still reaches the
                    // next block. There getString("code") throws and is caught, so nothing is
                    // saved.
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if ("0".equals(json.getString("code"))) {
                            String name = username;
                            String pwd = password;
                            // Credentials are saved before the data fields are read. If a field
                            // such as pi is absent, the JSONException stops the method after
                            // saving but before the game is notified.
                            SharedPreferences.Editor ed = BZSDK.getInstance().getContext().getSharedPreferences("com_bz", Context.MODE_PRIVATE).edit();
                            ed.putString("loginName", name);
                            ed.putString("password", CryptoUtil.encrypt(pwd));
                            ed.commit();
                            LocalFileStore.saveData(name + "-" + pwd, "account");
                            JSONObject response = json.getJSONObject("data");
                            final UToken token = new UToken();
                            String uid = response.getString("userId");
                            token.setSdkUserID(uid);
                            token.setUserID(uid);
                            token.setToken(response.getString("token"));
                            token.setSdkUsername(response.getString("userId"));
                            token.setUsername(response.getString("userId"));
                            token.setPi(response.getString("pi"));
                            // piStatus defaults to "05" and is mapped from status as 0→02, 4→01,
                            // 1→03, 2→04, 7→07. Any other status keeps 05, which reportFcmStatus
                            // then skips.
                            token.setPiStatus("05");
                            String status = response.getString("status");
                            if ("0".equals(status)) {
                                token.setPiStatus("02");
                            } else if ("4".equals(status)) {
                                token.setPiStatus("01");
                            } else if ("1".equals(status)) {
                                token.setPiStatus("03");
                            } else if ("2".equals(status)) {
                                token.setPiStatus("04");
                            } else if ("7".equals(status)) {
                                token.setPiStatus("07");
                            }
                            token.setUserType(response.getString("userType"));
                            token.setSumAmount(response.getInt("sumAmount"));
                            SdkState.phoneBound = response.getBoolean("phoneStatus");
                            SdkState.openId = response.getString("openid");
                            BZSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogHelper.info("登录成功通知游戏=>" + token.toString());
                                    BZSDK.getInstance().onLoginResult(4, token);
                                }
                            });
                            // When packetStatus is false, SdkState.redPacket is replaced by a
                            // fresh RedPacketData; when true, the existing value is left as it is.
                            if (!response.getBoolean("packetStatus")) {
                                SdkState.redPacket = new RedPacketData();
                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Posts the toast through runOnUiThread, so it may be called from a worker thread.
     */
    public static void showToastOnUi(Activity context, String msg) {
        context.runOnUiThread(new ToastRunnable(context, msg));
    }

    /**
     * When no device ID can be read, it logs and returns without calling the callback, so the
     * caller never hears back. Other failures while filling the body are ignored and the request
     * is still sent.
     */
    public static void oneKeyRegister(HttpClient.HttpCallback callback) {
        JSONObject params = new JSONObject();
        try {
            String eRes = EmulatorGuard.getInstance().getDeviceId(BZSDK.getInstance().getContext());
            if (TextUtils.isEmpty(eRes)) {
                LogHelper.info("一键注册失败,设备号获取失败");
                return;
            }
            params.put("deviceNo", eRes);
            params.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
        } catch (Exception e) {
        }
        LogHelper.info("一键注册请求参数: " + params.toString());
        HttpClient.postAsync(ApiUrls.registerUrl, params.toString(), callback);
    }

    /**
     * Reports only when the token has a piStatus other than "05". For behavior 1 it also requires
     * checkTokenStatus to allow play, and that call itself posts notices and may send the
     * online-time report. ct is 0 for status "02", which sends pi; every other status sends ct 2
     * with the device number. Example: piStatus "01" with behavior 0 sends {si, bt=0, ct=2, di}.
     */
    public static void reportFcmStatus(final UToken token, final int behavior) {
        if (token.getPiStatus() != null && !"05".equals(token.getPiStatus()) && (1 != behavior || checkTokenStatus(token))) {
            Map<String, Object> fcm = new HashMap();
            fcm.put("si", token.getSi());
            fcm.put("bt", Integer.valueOf(behavior));
            int ct = "02".equals(token.getPiStatus()) ? 0 : 2;
            fcm.put("ct", Integer.valueOf(ct));
            if (ct == 0) {
                fcm.put("pi", token.getPi());
            } else {
                fcm.put("di", BZSDK.getInstance().getDeviceNo());
            }
            HttpClient.postAsync(ApiUrls2.API_BASE_URL + "app/napp/fcm/" + BZSDK.getInstance().getCurrChannel(), new JSONObject(fcm).toString(), new FcmReportCallback());
        }
    }

    /**
     * Needs a logged-in UToken and SdkState.userExtraData. If reading them throws, the error is
     * printed and the request still goes out with the fields added so far. The same JSON is sent
     * both as the body and, encrypted, in the URL path.
     */
    public static synchronized void requestPackDetail(String packDetailId, HttpClient.HttpCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
            params.put("packDetailId", packDetailId);
            params.put("roleId", SdkState.userExtraData.getRoleId());
            params.put("serverId", SdkState.userExtraData.getServerId());
            params.put("token", BZSDK.getInstance().getUToken().getToken());
            params.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ApiUrls.packetRedUrl + "/" + CryptoUtil.encrypt(params.toString());
        HttpClient.postAsync(url, params.toString(), callback);
    }

    /**
     * Adds the user ID and token only when a UToken exists, so this also works before login; the
     * logged copy leaves out the token. Any failure is printed and nothing is sent, because the
     * request is made inside the try.
     */
    public static void sendSmsCode(String type, String phone, HttpClient.HttpCallback callback) {
        JSONObject json = new JSONObject();
        try {
            if (BZSDK.getInstance().getUToken() != null) {
                json.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                json.put("token", BZSDK.getInstance().getUToken().getToken());
            }
            json.put("phone", phone);
            json.put("channelGameCode", BZSDK.getInstance().getCurrChannel());
            json.put("type", type);
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("token");
            LogHelper.info("短信接口参数: " + logJson.toString());
            HttpClient.postAsync(ApiUrls.sendSmsUrl, json.toString(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url is appended to the channel login path, and LoginResultCallback receives the original
     * params and channelType to handle the response.
     */
    public static void channelLogin(Map<String, Object> params, String url, int channelType) {
        HttpClient.postAsync(ApiUrls2.API_BASE_URL + "channel/login/" + url, new JSONObject(params).toString(), new LoginResultCallback(params, channelType));
    }
}
