/*
 * Robolectric tests that drive the SDK's own login, registration, password reset, phone binding
 * and payment flows from the game's Activity held by GameDriver. Each test clicks dialog views
 * found by resource name, lets the driver settle so replies from the back end arrive, and then
 * checks four things: the toasts, the "com_bz" shared preferences, the orders that Backend
 * recorded, and the page calls in driver.events. setUp builds a fresh driver and provider for
 * every test, and the runner resets the SDK's static state after each one. The back end starts
 * once per JVM, so accounts, phone numbers and trade numbers are made unique with System.nanoTime
 * or one-key registration rather than reused.
 */
package com.fensatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.BindPhoneDialog;
import com.caltero.sdk.abcd.ChangePasswordDialog;
import com.caltero.sdk.abcd.CryptoUtil;
import com.caltero.sdk.abcd.FensatiaUserProvider;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.LoginChooseDialog;
import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.PayDialog;
import com.caltero.sdk.abcd.PayDialogChannel;
import com.caltero.sdk.abcd.QuickRegisterDialog;
import com.caltero.sdk.abcd.PhoneRegisterDialog;
import com.caltero.sdk.abcd.SdkState;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.plugin.PluginActivity;

import java.io.File;
import java.math.BigDecimal;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-17: the SDK's own channel (FensatiaUserProvider, PayDialogChannel), from the game's Activity. */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class OwnChannelTest {

    /**
     * Rebuilt in setUp for each test. Assertions read its game Activity and its events list, where
     * page loads show up as "page <- url" entries.
     */
    private GameDriver driver;
    /**
     * A new FensatiaUserProvider per test. Its login and logout calls act on driver.game and only
     * show their effects after driver.settle().
     */
    private FensatiaUserProvider provider;

    @Before
    public void setUp() {
        driver = new GameDriver(null);
        driver.start();
        provider = new FensatiaUserProvider();
    }

    /**
     * Login through the dialog stores the password encrypted and turns the float button on. Logout
     * drops the token and reloads the game page. The three LoginChooseDialog options are then
     * tried one at a time.
     */
    @Test
    public void ownLoginLogoutAndLoginChoiceDialog() throws Exception {
        String[] account = newAccount();
        // Seeds prefs the way the SDK stores them, so the LoginDialog opens with this userId
        // already filled in.
        remember(account[0], account[1]);
        // With needLogin false, login stops at the LoginDialog. The pay test sets it to true and
        // is logged in as the remembered account without touching any dialog.
        SdkState.needLogin = false;
        provider.login(driver.game);
        Dialog login = shown();
        assertTrue(login instanceof LoginDialog);
        assertEquals(account[0], text(login, "bzhd_et_user_name"));
        GameDriver.click(login, "bzhd_bt_login");
        driver.settle();
        assertTrue(loggedIn(account[0]));
        // The stored password must differ from the plain text and still decrypt back to it, which
        // proves it was stored encrypted and not in the clear.
        assertNotEquals(account[1], prefs().getString("password", ""));
        assertEquals(account[1], CryptoUtil.decrypt(prefs().getString("password", "")));
        assertTrue(BZSDK.getInstance().isBzhdFloat());
        assertFalse(login.isShowing());

        provider.logout(driver.game);
        driver.settle();
        assertNull(BZSDK.getInstance().getUToken().getToken());
        // Logout reloads the game's own URL into the page, and PageShadow records that load as an
        // event.
        assertTrue(driver.events.contains("page <- " + driver.game.gameUrl));

        // Each choice is made on a newly shown LoginChooseDialog. The WX and QQ choices only raise
        // a toast, while the user choice leads to a LoginDialog.
        new LoginChooseDialog(driver.game).show();
        GameDriver.click(shown(), "tv_loginWX");
        assertEquals("不支持微信插件", ShadowToast.getTextOfLatestToast());
        new LoginChooseDialog(driver.game).show();
        GameDriver.click(shown(), "tv_loginQQ");
        assertEquals("不支持QQ插件", ShadowToast.getTextOfLatestToast());
        new LoginChooseDialog(driver.game).show();
        GameDriver.click(shown(), "tv_loginUser");
        assertTrue(shown() instanceof LoginDialog);
    }

    /**
     * Covers phone registration, password reset by SMS code, and quick registration from a cleared
     * state, followed by phone binding on the quick account.
     */
    @Test
    public void ownRegistrationAndRecovery() throws Exception {
        provider.login(driver.game);
        GameDriver.click(shown(), "tx_register");
        Dialog register = shown();
        assertTrue(register instanceof PhoneRegisterDialog);
        String phone = newPhone();
        type(register, "edt_mc_platform_register_account", phone);
        // Asks the back end to send a code. Backend.lastSms(phone) later reads that code back so
        // it can be typed into the dialog.
        GameDriver.click(register, "msg_mm");
        driver.settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(register, "bzhd_register_code", Backend.lastSms(phone));
        type(register, "bzhd_register_password", "abc12345");
        GameDriver.click(register, "btn_mc_platform_register");
        driver.settle();
        String userId = BZSDK.getInstance().getUToken().getUserID();
        assertTrue(loggedIn(userId));
        // loginName is saved as the phone number, not the userId the server returned.
        assertEquals(phone, prefs().getString("loginName", ""));
        assertFalse(register.isShowing());

        provider.logout(driver.game);
        // Since there is no remembered password to log in with, login shows the dialog that holds
        // the forgotten-password link.
        provider.login(driver.game);
        GameDriver.click(shown(), "tv_forgment_pwd");
        Dialog reset = shown();
        assertTrue(reset instanceof ChangePasswordDialog);
        type(reset, "edt_mc_platform_register_account", phone);
        GameDriver.click(reset, "msg_mm");
        driver.settle();
        type(reset, "bzhd_register_code", Backend.lastSms(phone));
        type(reset, "bzhd_register_password", "xyz98765");
        GameDriver.click(reset, "btn_mc_platform_register");
        driver.settle();
        assertEquals("xyz98765", CryptoUtil.decrypt(prefs().getString("password", "")));
        // Two logged-in page calls for this userId, one from registration and one from the reset,
        // show that a completed reset also logs the user in.
        assertEquals(2, count("\"userId\":\"" + userId + "\""));
        assertTrue(BZSDK.getInstance().getUToken().getToken() != null);

        provider.logout(driver.game);
        // The prefs and the account file written by LocalFileStore are both cleared. Otherwise
        // login would find a remembered account and never offer quick registration.
        prefs().edit().clear().commit();
        forgetAccount();
        provider.login(driver.game);
        GameDriver.click(shown(), "tx_quick_register");
        Dialog quick = shown();
        assertTrue(quick instanceof QuickRegisterDialog);
        // Settling lets the QuickRegisterDialog receive a generated name and password. Both are
        // already saved to prefs before the user clicks login.
        driver.settle();
        String quickId = text(quick, "bzhd_et_user_name");
        assertEquals(quickId, prefs().getString("loginName", ""));
        assertEquals(text(quick, "bzhd_et_user_pwd"), CryptoUtil.decrypt(prefs().getString("password", "")));
        GameDriver.click(quick, "bzhd_bt_login");
        driver.settle();
        File[] shots = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots").listFiles();
        // Logging in from quick registration writes exactly one non-empty screenshot under
        // DCIM/Screenshots. listFiles returns null if that folder was never made, so the test
        // would then fail with an exception.
        assertTrue(shots.length == 1 && shots[0].length() > 0);
        assertTrue(loggedIn(quickId));

        // Binds a second, freshly made phone to the quick account that is logged in.
        new BindPhoneDialog(driver.game).show();
        Dialog bind = shown();
        String other = newPhone();
        type(bind, "edt_mc_platform_register_account", other);
        GameDriver.click(bind, "msg_mm");
        driver.settle();
        type(bind, "bzhd_register_code", Backend.lastSms(other));
        GameDriver.click(bind, "btn_mc_platform_bind");
        driver.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isShowing());
    }

    /**
     * Covers the PayDialog WeChat path, the PluginActivity pay page with its JavaScript bridges
     * (Order, Al, Wx, BackGame), and a page closed before its order reply arrives.
     */
    @Test
    public void ownPayDialogAndPayPage() throws Exception {
        String[] account = newAccount();
        remember(account[0], account[1]);
        SdkState.needLogin = true;
        provider.login(driver.game);
        driver.settle();
        // The trade number must be unique because Backend keeps orders from earlier tests and
        // lastOrder() takes the newest one.
        String outTradeNo = "T" + System.nanoTime();
        PayParams params = new PayParams(outTradeNo, new BigDecimal("6.00"), "1", "S1", "r1", "Hero", "Gems");
        new PayDialogChannel().pay(driver.game, params, new GameRoleInfo());
        PayDialog pay = (PayDialog) shown();
        // The price "6.00" is shown with its trailing zeros dropped, as "6".
        assertEquals("6", text(pay, "order_real_price"));
        GameDriver.click(pay, "layout_wx");
        // layout_wx selects the WeChat option before paying, so the order reaches the back end
        // with paytype "wxH5".
        GameDriver.click(pay, "btn_bzhd_pay");
        driver.settle();
        JSONObject order = lastOrder();
        assertEquals(outTradeNo, order.getString("outTradeNo"));
        assertEquals("wxH5", order.getString("paytype"));
        assertEquals(account[0], order.getString("gameUserId"));
        String payUrl = shadowOf(pay.webView).getLastLoadedUrl();
        // The dialog's WebView loads the back end's pay page for the channel order number that the
        // server assigned.
        assertTrue(payUrl.endsWith("stub/pay/" + order.getString("outChannelNo")));

        // Simulates the pay page redirecting to the weixin scheme. The dialog starts an activity
        // for that URI, sends the game a payNotify with status false, and closes.
        shadowOf(pay.webView).getWebViewClient().shouldOverrideUrlLoading(pay.webView, "weixin://wap/pay?prepayid=1");
        driver.settle();
        assertEquals("weixin", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getScheme());
        assertEquals(1, count("\"action\":\"payNotify\",\"data\":{\"status\":false"));
        assertFalse(pay.isShowing());

        // Builds the order extra that PluginActivity expects by copying the fields of the first
        // order. Only outTradeNo and amount are replaced, so the second order is distinct.
        JSONObject extra = new JSONObject();
        for (String key : new String[] {"gameUserId", "channelGameCode", "version", "outTradeNo", "appId", "serverId",
                "serverName", "roleId", "roleName", "propsName", "userName"}) {
            extra.put(key, order.getString(key));
        }
        extra.put("outTradeNo", outTradeNo + "b").put("amount", "6.00");
        PluginActivity page = Robolectric.buildActivity(PluginActivity.class,
                new Intent().putExtra("order", extra.toString())).setup().get();
        assertEquals("file:///android_asset/bz_pay_plugin/html/pay.html", shadowOf(page.mWebView).getLastLoadedUrl());
        // The Order bridge hands the page exactly the JSON string that came in the intent.
        assertEquals(extra.toString(), js(page, "Order", "getOrderInfo"));
        js(page, "Al", "pay");
        driver.settle();
        order = lastOrder();
        assertEquals(outTradeNo + "b", order.getString("outTradeNo"));
        assertEquals("aliH5", order.getString("paytype"));
        // After the Al bridge creates an aliH5 order, the app passes the result into the page by
        // loading a javascript:paying("...") URL.
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().startsWith("javascript:paying(\""));
        shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "alipays://platformapi/startapp");
        assertEquals("alipays", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getScheme());
        // A second pay on the same page is refused with a toast and creates no new order.
        js(page, "Wx", "pay");
        assertEquals("请勿重复支付", ShadowToast.getTextOfLatestToast());
        js(page, "BackGame", "jsClose");
        assertTrue(page.isFinishing());

        // Closed before the order reply arrives: the reply finds the page gone and does nothing.
        extra.put("outTradeNo", outTradeNo + "c");
        ActivityController<PluginActivity> closed = Robolectric.buildActivity(PluginActivity.class,
                new Intent().putExtra("order", extra.toString())).setup();
        js(closed.get(), "Wx", "pay");
        // The activity goes through pause, stop and destroy before settle() delivers the reply to
        // the Wx pay call.
        closed.pause().stop().destroy();
        driver.settle();
        // The order still reaches the back end even though the page that asked for it is gone.
        assertEquals(outTradeNo + "c", lastOrder().getString("outTradeNo"));
    }

    /**
     * A wrong password shows the server's message as a toast, leaves the dialog open, and sends no
     * loginNotify.
     */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        String[] account = newAccount();
        remember(account[0], account[1]);
        SdkState.needLogin = false;
        provider.login(driver.game);
        Dialog login = shown();
        // Prefixes the real password, so the typed password is certain to differ from it.
        type(login, "bzhd_et_user_pwd", "not-" + account[1]);
        GameDriver.click(login, "bzhd_bt_login");
        driver.settle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn(account[0]));
        assertTrue(login.isShowing());
    }

    /** A server that takes the request and never answers: the request fails once the read times out. */
    @Test
    public void requestToAStalledServerFails() throws Exception {
        // Counted down only by fail(). The test passes once the stalled request has failed.
        CountDownLatch failed = new CountDownLatch(1);
        // Port 0 picks a free port. A backlog of one on loopback is enough for the single
        // connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpClient.postAsync("http://127.0.0.1:" + server.getLocalPort() + "/api/stall", "{}", new HttpClient.HttpCallback() {
                public void ok(String s) {
                }

                public void fail() {
                    failed.countDown();
                }
            });
            // The connection is accepted and held open but never read or answered. HttpClient's
            // read timeout must fire within 40 seconds for await to return true.
            try (Socket stalled = server.accept()) {
                assertTrue(failed.await(40, TimeUnit.SECONDS));
            }
        }
    }

    /**
     * Checks that bad input is refused in order: first the phone check, then code length, then
     * password strength. Last, the server rejects a code it never sent, and no account is saved.
     */
    @Test
    public void registrationRefusesBadPhoneShortCodeAndWeakPassword() throws Exception {
        PhoneRegisterDialog register = new PhoneRegisterDialog(driver.game);
        register.show();
        // A ten-digit number fails the phone check both when a code is requested and when
        // registration is submitted.
        type(register, "edt_mc_platform_register_account", "2380013800");
        GameDriver.click(register, "msg_mm");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        GameDriver.click(register, "btn_mc_platform_register");
        driver.settle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        type(register, "edt_mc_platform_register_account", phone);
        // A five-digit code is refused before the password is even looked at.
        type(register, "bzhd_register_code", "12345");
        type(register, "bzhd_register_password", "abc12345");
        GameDriver.click(register, "btn_mc_platform_register");
        driver.settle();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(register, "bzhd_register_code", "123456");
        // "111111" passes the code check with six digits but is rejected as too simple a password.
        type(register, "bzhd_register_password", "111111");
        GameDriver.click(register, "btn_mc_platform_register");
        driver.settle();
        assertEquals("密码太简单，请重新设置", ShadowToast.getTextOfLatestToast());
        type(register, "bzhd_register_password", "abc12345");
        GameDriver.click(register, "btn_mc_platform_register");
        // Every field now passes, but the code "123456" was never sent to this phone, so the
        // server's own error toast appears. advance moves the driver's clock by six seconds, where
        // other steps call settle.
        driver.advance(Duration.ofSeconds(6));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isShowing());
        // Nothing is written to prefs when registration fails.
        assertEquals("", prefs().getString("loginName", ""));
    }

    /**
     * With empty prefs, the first silent login does one-key registration and saves the account.
     * The second uses the saved account, so both log in the same userId but only one registration
     * request is logged.
     */
    @Test
    public void silentLoginRegistersOnceThenUsesSavedAccount() throws Exception {
        UiUtils.autoLoginFromPrefs(driver.game);
        driver.settle();
        String userId = prefs().getString("loginName", "");
        UiUtils.autoLoginFromPrefs(driver.game);
        driver.settle();
        assertEquals(2, count("\"userId\":\"" + userId + "\""));
        assertEquals(1, driver.events.stream().filter(e -> e.startsWith("log: 一键注册请求参数")).count());
    }

    /** LocalFileStore's remembered account lives on disk past a logout. */
    private static void forgetAccount() {
        // The file name is the md5Hex of the key "account" with ".txt", inside
        // LocalFileStore.gameDirectory.
        new File(LocalFileStore.gameDirectory, UiUtils.md5Hex("account") + ".txt").delete();
    }

    private Dialog shown() {
        // Returns the last dialog Robolectric saw created. It can be one already dismissed, which
        // is why tests check isShowing() separately.
        return ShadowDialog.getLatestDialog();
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. "com_bz" is the file where the SDK keeps loginName and
        // the encrypted password.
        return driver.game.getSharedPreferences("com_bz", 0);
    }

    private void remember(String name, String password) {
        // commit() writes synchronously, so the SDK sees the account on its very next read.
        prefs().edit().putString("loginName", name).putString("password", CryptoUtil.encrypt(password)).commit();
    }

    /** A fresh account from the stand-in's one-key registration, as {userId, password}. */
    private String[] newAccount() throws Exception {
        // A one-element array lets the anonymous callback store the reply. If the request fails,
        // reply[0] stays null and the JSON parse below throws.
        final String[] reply = new String[1];
        UiUtils.oneKeyRegister(new HttpClient.HttpCallback() {
            public void ok(String s) {
                reply[0] = s;
            }

            public void fail() {
            }
        });
        driver.settle();
        JSONObject data = new JSONObject(reply[0]).getJSONObject("data");
        return new String[] {data.getString("userId"), data.getString("password")};
    }

    private static String newPhone() {
        // Builds "139" plus the last eight digits of nanoTime, zero-padded. For example, nanoTime
        // 123456789012 gives 56789012, so the result is "13956789012", which is 11 digits.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private boolean loggedIn(String userId) {
        // Relies on the page call's JSON listing action, then status true, then userId, in that
        // exact order with no spaces.
        return count("\"action\":\"loginNotify\",\"data\":{\"status\":true,\"userId\":\"" + userId + "\"") > 0;
    }

    private long count(String part) {
        // Counts only javascript: URLs loaded into the page, not other page loads or log lines.
        return driver.events.stream().filter(e -> e.startsWith("page <- javascript:") && e.contains(part)).count();
    }

    private static void type(Dialog dialog, String id, String text) {
        // Looks up the view by its id name in the dialog's own package. An unknown name gives id 0
        // and a null view, so setText throws.
        EditText input = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id",
                dialog.getContext().getPackageName()));
        input.setText(text);
    }

    private static String text(Dialog dialog, String id) {
        TextView view = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id",
                dialog.getContext().getPackageName()));
        return view.getText().toString();
    }

    private static JSONObject lastOrder() throws Exception {
        // Backend keeps every order from every test, so the last element is the one the current
        // step just placed.
        List<String> orders = Backend.orders();
        return new JSONObject(orders.get(orders.size() - 1));
    }

    private static Object js(PluginActivity page, String name, String method) throws Exception {
        // Takes the object the app registered under that name with addJavascriptInterface. Its
        // no-argument method is called reflectively on the test thread, and setAccessible allows a
        // bridge class that is not public.
        Object bridge = shadowOf(page.mWebView).getJavascriptInterface(name);
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }
}
