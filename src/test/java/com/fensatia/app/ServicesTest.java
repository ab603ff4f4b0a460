/*
 * Robolectric tests for anti-addiction reporting and real-name checks, offline order polling, ad
 * plugins loaded from the game's asset config, and the signed login event. setUp installs GameApp
 * as the SDK's application and replaces OrderScheduler's timer with Clock, both before
 * driver.start(). The ad-plugin test then finds the plugin already loaded. Clock only records what
 * is scheduled, so tests run each OrderQueryTask by hand and read the delays it asked for. Plugin
 * calls are logged as strings in the static AdPlugin.calls, which is cleared before each test.
 */
package com.fensatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AdPluginManager;
import com.caltero.sdk.abcd.EmulatorGuard;
import com.caltero.sdk.abcd.FensatiaUserProvider;
import com.caltero.sdk.abcd.OrderDbHelper;
import com.caltero.sdk.abcd.OrderQueryTask;
import com.caltero.sdk.abcd.OrderScheduler;
import com.caltero.sdk.abcd.PayDialog;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.AbsPlugins;
import com.caltero.sdk.plugin.AdPluginBean;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-14: anti-addiction, offline orders, ad plugins, the login event. */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class ServicesTest {

    /**
     * A pay action for 6.50 by role r1 with trade number T1. The paid-order test expects the
     * plugin to receive exactly "pay T1 6.50 r1".
     */
    private static final String PAY = "{\"action\":\"pay\",\"data\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"outTradeNo\":\"T1\",\"amount\":\"6.50\",\"propsName\":\"Gems\",\"goodsId\":\"g1\"}}";
    /**
     * Two ad plugins, named by the binary names of the nested classes ($ separator). Only AdPlugin
     * ends up loaded because BrokenPlugin throws in init, and the appid "ad1" reaches AdPlugin's
     * init.
     */
    private static final String CONFIG = "<plugins><adplugin name=\"com.fensatia.app.ServicesTest$AdPlugin\" desc=\"ad\" appid=\"ad1\"/>"
            + "<adplugin name=\"com.fensatia.app.ServicesTest$BrokenPlugin\" desc=\"broken\"/></plugins>";

    /** The game's ad plugin, named by its bz_plugin_config.xml. */
    public static class AdPlugin extends AbsPlugins {
        /**
         * Static and shared across instances. setUp clears it so each test sees only its own
         * calls.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Returned by getChannelNo. While it is null, getCurrChannel falls back to "ch10086a", and
         * tearDown sets it back to null.
         */
        static String channel;

        /**
         * Keeps the parsed config so init can report its appid.
         */
        public AdPlugin(AdPluginBean config) {
            this.config = config;
        }

        @Override
        public void init(Application app) {
            calls.add("init " + config.getAppId());
        }

        @Override
        public void loginAction(UToken token) {
            calls.add("login " + token.getUserID());
        }

        @Override
        public void payAction(PayParams pay, GameRoleInfo role) {
            calls.add("pay " + pay.getOutTradeNo() + " " + pay.getAmount() + " " + role.getRoleId());
        }

        @Override
        public void registAction(UToken token) {
            calls.add("register " + token.getUserID());
        }

        @Override
        public void role(UserExtraData role) {
            calls.add("role " + role.getRoleId());
        }

        @Override
        public void exit() {
            calls.add("exit");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("pause");
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
        }

        @Override
        public String getChannelNo(Activity activity) {
            return channel;
        }
    }

    /** A plugin whose set-up fails. */
    public static class BrokenPlugin extends AbsPlugins {
        /**
         * Accepts the config and ignores it. The failure comes only from init.
         */
        public BrokenPlugin(AdPluginBean config) {
        }

        @Override
        public void init(Application app) {
            throw new IllegalStateException("no ad network");
        }
    }

    /** The game's application as the SDK holds it, packaged with its own plugin config. */
    static class GameApp extends Application {
        /**
         * Assets read from a temporary apk made below, not from the test's own resources.
         */
        private final AssetManager assets;

        GameApp() throws Exception {
            // Uses the Robolectric application as the base context, so everything except
            // getAssets() behaves like the real app.
            attachBaseContext(RuntimeEnvironment.getApplication());
            File apk = File.createTempFile("game", ".apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                // The SDK looks for its plugin config at this path inside the apk's assets.
                zip.putNextEntry(new ZipEntry("assets/bz_plugin_config.xml"));
                zip.write(CONFIG.getBytes(StandardCharsets.UTF_8));
            }
            // AssetManager's no-argument constructor and addAssetPath are reached by reflection.
            // This builds a manager that sees only the temporary apk.
            assets = AssetManager.class.getDeclaredConstructor().newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        }

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    /** Stands in for the order scheduler's clock: keeps what is scheduled, runs nothing. */
    static class Clock extends Timer {
        /**
         * Parallel lists: delays.get(i) belongs to tasks.get(i). Scheduling any task that is not
         * an OrderQueryTask fails the cast.
         */
        final List<OrderQueryTask> tasks = new ArrayList<>();
        final List<Long> delays = new ArrayList<>();

        @Override
        public void schedule(TimerTask task, long delay) {
            // Nothing is run. Tests call run() on the recorded task themselves.
            tasks.add((OrderQueryTask) task);
            delays.add(delay);
        }

        OrderQueryTask last() {
            return tasks.get(tasks.size() - 1);
        }
    }

    private GameDriver driver;
    /**
     * A new Clock for each test instance, so its task and delay lists start empty.
     */
    private final Clock clock = new Clock();

    @Before
    public void setUp() throws Exception {
        AdPlugin.calls.clear();
        BZSDK.getInstance().setApplication(new GameApp());
        // The scheduler's timer is static, so it is swapped before the driver starts and before
        // any order is placed.
        OrderScheduler.timer = clock;
        driver = new GameDriver(null);
        driver.start();
    }

    @After
    public void tearDown() {
        AdPlugin.channel = null;
    }

    /**
     * Account "4" logs in unverified (piStatus "01"). The login is reported with bt 1, and a
     * RealNameDialog opens in mode 0.
     */
    @Test
    public void unverifiedLoginIsReportedToFcmAsksForRealNameVerifiesAndLogoutIsReportedToFcm() throws Exception {
        driver.login("4");
        UToken token = BZSDK.getInstance().getUToken();
        assertEquals("01", token.getPiStatus());
        JSONObject fcm = GameDriver.lastEvent("app/napp/fcm");
        assertEquals(token.getSi(), fcm.getString("si"));
        assertEquals(1, fcm.getInt("bt"));
        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, dialog.mode);

        dialog.realNameInput.setText("张三");
        GameDriver.click(dialog, "bzhd_bt_submit");
        // A name without an ID number is refused locally with a toast.
        assertEquals("请输入真实姓名和身份证号", ShadowToast.getTextOfLatestToast());
        dialog.idCardInput.setText("11010119900307123X");
        GameDriver.click(dialog, "bzhd_bt_submit");
        driver.settle();
        // A verified submit changes the same token object to "02" and gives it a pi beginning with
        // "pi".
        assertEquals("02", token.getPiStatus());
        assertTrue(token.getPi().startsWith("pi"));
        assertEquals("0", token.getUserType());
        assertTrue(!dialog.isShowing() && driver.events.contains("toast: 实名认证成功"));

        driver.send(GameDriver.LOGOUT);
        fcm = GameDriver.lastEvent("app/napp/fcm");
        // Logout is reported with bt 0 and ct 0, and carries the pi obtained from verification.
        assertEquals(0, fcm.getInt("bt"));
        assertEquals(0, fcm.getInt("ct"));
        assertTrue(fcm.getString("pi").startsWith("pi"));
    }

    /**
     * The first poll is scheduled 6000 ms after payment. Once the back end marks the order paid,
     * running it informs the plugin and deletes the stored row.
     */
    @Test
    public void paidOrderReachesThePluginAndLeavesTheTable() {
        OrderQueryTask poll = placeOrder();
        assertEquals(Long.valueOf(6000), clock.delays.get(0));
        assertEquals(Arrays.asList(poll.order.orderNo), storedOrders());

        Backend.markPaid(poll.order.orderNo);
        poll.run();
        assertTrue(AdPlugin.calls.toString(), AdPlugin.calls.contains("pay T1 6.50 r1"));
        assertEquals(0, storedOrders().size());
    }

    /**
     * An unpaid order survives a logout and is rescheduled by the next login with the same order
     * number, amount and role. It then polls on a fixed back-off until it is dropped without ever
     * reaching the plugin.
     */
    @Test
    public void unpaidOrderIsRetriedResubmittedAfterLoginThenDropped() {
        OrderQueryTask poll = placeOrder();
        String orderNo = poll.order.orderNo;
        driver.send(GameDriver.LOGOUT);
        driver.login("5");
        // After the login, the newest task recorded by Clock is the one rebuilt from the stored
        // order.
        OrderQueryTask resubmitted = clock.last();
        assertEquals(orderNo, resubmitted.order.orderNo);
        assertEquals(new BigDecimal("6.5"), resubmitted.order.payParams.getAmount().stripTrailingZeros());
        assertEquals("r1", resubmitted.order.roleInfo.getRoleId());

        clock.delays.clear();
        // Eight runs record only seven delays: 60000, 60000, 10000, 30000, 60000, 90000, 100000
        // ms. The eighth run schedules nothing and removes the row.
        for (int i = 0; i < 8; i++) {
            clock.last().run();
        }
        assertEquals(Arrays.asList(60000L, 60000L, 10000L, 30000L, 60000L, 90000L, 100000L), clock.delays);
        assertEquals(0, storedOrders().size());
        assertEquals(0, AdPlugin.calls.stream().filter(c -> c.startsWith("pay")).count());
    }

    @Test
    public void adPluginsLoadAfterTheGrantAndHearTheGame() {
        // Of the two configured plugins, only the one whose init succeeds is kept.
        assertEquals(1, AdPluginManager.instance.plugins.size());
        assertTrue(AdPluginManager.instance.plugins.get(0) instanceof AdPlugin);
        assertTrue(AdPlugin.calls.contains("init ad1"));

        driver.login("5");
        assertTrue(AdPlugin.calls.contains("login " + BZSDK.getInstance().getUToken().getUserID()));
        BZSDK.getInstance().onPause(driver.game);
        BZSDK.getInstance().onResume(driver.game);
        assertTrue(AdPlugin.calls.containsAll(Arrays.asList("pause", "resume")));

        // A non-null plugin channel takes precedence over the built-in "ch10086a".
        AdPlugin.channel = "ch20001b";
        assertEquals("ch20001b", BZSDK.getInstance().getCurrChannel());
        AdPlugin.channel = null;
        assertEquals("ch10086a", BZSDK.getInstance().getCurrChannel());
    }

    /**
     * An own-channel silent login reports both the registration and the login to the plugin. Role
     * info and exit are forwarded to it as well.
     */
    @Test
    public void ownChannelHandsRegisterRoleAndExitToThePlugins() {
        UiUtils.autoLoginFromPrefs(driver.game);
        driver.settle();
        String uid = BZSDK.getInstance().getUToken().getUserID();
        assertTrue(AdPlugin.calls.containsAll(Arrays.asList("register " + uid, "login " + uid)));
        FensatiaUserProvider own = new FensatiaUserProvider();
        UserExtraData role = new UserExtraData();
        role.setRoleId("r1");
        own.setGameRoleInfo(driver.game, role, false);
        assertTrue(AdPlugin.calls.contains("role r1"));

        // ExitTrap makes the app's exit throw ExitTrap.Exit out of settle() and records the exit
        // status.
        ExitTrap.install();
        own.exit(driver.game);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            driver.settle();
            fail("the game goes on");
        } catch (ExitTrap.Exit e) {
            assertEquals(Integer.valueOf(0), ExitTrap.status);
            assertTrue(AdPlugin.calls.contains("exit"));
        }
    }

    /**
     * The login event is posted to "pulish/event" with gameUserId and channelGameCode. Its sign is
     * checked by rebuilding it here.
     */
    @Test
    public void loginEventIsPostedSigned() throws Exception {
        driver.login("5");
        UToken token = BZSDK.getInstance().getUToken();
        BZSDK.getInstance().pushEvent(token);
        driver.settle();
        JSONObject event = GameDriver.lastEvent("pulish/event");
        assertEquals("login", event.getString("eventType"));
        assertEquals(token.getUserID(), event.getString("gameUserId"));
        assertEquals("ch10086a", event.getString("channelGameCode"));
        // TreeMap sorts the keys, matching the key order the sign is computed over.
        Map<String, String> fields = new TreeMap<>();
        for (java.util.Iterator<String> keys = event.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, event.getString(key));
        }
        String sign = fields.remove("sign");
        StringBuilder text = new StringBuilder();
        // Each field becomes "k=v&", for example {a=1, b=2} becomes "a=1&b=2&". The app key string
        // is appended after the last "&".
        fields.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=k3y2024appkey").getBytes(StandardCharsets.UTF_8));
        // "%032X" prints the digest as 32 uppercase hex digits, keeping any leading zeros.
        assertEquals(String.format("%032X", new java.math.BigInteger(1, md5)), sign);
    }

    /** Logs in, meets pay rule 3 (count >= 0) so pay opens PayDialog, and pays there; the first poll. */
    private OrderQueryTask placeOrder() {
        // These pay rules apply only once EmulatorGuard reloads its channel config, which is why
        // its cached configs are cleared first.
        Backend.set("payRules", "3");
        Backend.set("count", 0);
        EmulatorGuard.channelConfig = null;
        EmulatorGuard.extraConfig = null;
        EmulatorGuard.getInstance().loadChannelConfig();
        driver.settle();
        driver.login("5");
        driver.send(PAY);
        // Under these rules the pay action opens a PayDialog. Clicking pay in it submits the order
        // and schedules the first poll on Clock.
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        GameDriver.click(dialog, "btn_bzhd_pay");
        driver.settle();
        return clock.last();
    }

    private List<String> storedOrders() {
        List<String> rows = new ArrayList<>();
        // order_info holds the orders still being polled. Paid orders and dropped orders both
        // leave it.
        Cursor cursor = new OrderDbHelper(driver.game).getReadableDatabase().rawQuery("select order_no from order_info", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }
}
