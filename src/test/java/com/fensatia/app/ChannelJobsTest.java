/*
 * Drives a started game through JSON messages sent the way the page sends them. It checks what
 * reaches the page, the back end and the channel library: the login notify, logout and account
 * change reloading the page, account-switch results, the back and exit dialogs, role upload with
 * the role-limit warning, and pay with its paid and unpaid notifies. Back-end settings are changed
 * through Backend.set and applied by reloadConfig, which drops the cached channel config before
 * loading it again. Orders are found by their outTradeNo with RUN appended, because pay() appends
 * the same suffix.
 */
package com.fensatia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.EmulatorGuard;
import com.caltero.sdk.abcd.ExitDialog;
import com.caltero.sdk.abcd.PayDialog;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.channel.game.GameActivity;
import com.kyzh.sdk2.init.KyzhLib;
import com.quicksdk.apiadapter.bingyueyouxihe.CheckGameRoleInfo;
import com.quicksdk.entity.GameRoleInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6-10: login, logout, exit, role upload and pay through QuickSDK, the adapter and kyzh. */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class ChannelJobsTest {

    /**
     * Exit action whose data is a JSON string holding an empty object.
     */
    private static final String EXIT = "{\"action\":\"exit\",\"data\":\"{}\"}";
    /**
     * Start of the page call that carries an SDK notify. The asserts and lastNotify match on it.
     */
    private static final String NOTIFY = "page <- javascript:CallbackFromAndroid('{\"action\":";
    /** Makes this run's order numbers its own: the back end keeps the orders of earlier tests. */
    private static final String RUN = "-" + System.nanoTime();

    private GameDriver driver;

    @Before
    public void setUp() {
        driver = new GameDriver(null);
        driver.start();
    }

    @Test
    public void loginReachesThePageThroughTheChannel() throws Exception {
        // payRules is set and reloaded before login, so the login runs with the new config. The
        // login is then expected to leave userCount at 0 in the extra config.
        Backend.set("payRules", "3");
        reloadConfig();
        driver.login("0");
        UToken token = BZSDK.getInstance().getUToken();
        // The loginNotify carries status true and then the token's own userId, userName and token,
        // as one exact string.
        assertTrue(driver.events.contains(NOTIFY + "\"loginNotify\",\"data\":{\"status\":true,\"userId\":\""
                + token.getUserID() + "\",\"userName\":\"" + token.getUsername() + "\",\"token\":\"" + token.getToken() + "\"}}')"));
        assertEquals("02", token.getPiStatus());
        // The session id is 32 lowercase hexadecimal digits.
        assertTrue(token.getSi().matches("[0-9a-f]{32}"));
        assertEquals(0, EmulatorGuard.extraConfig.get("userCount"));
    }

    @Test
    public void loginWithoutChannelAccountFails() {
        // Without a channel account, the page gets status false with status_key failed. The SDK
        // then holds either no token object or one whose token is null.
        KyzhLib.setLoginAccount(null);
        driver.send(GameDriver.LOGIN);
        assertTrue(driver.events.contains(NOTIFY + "\"loginNotify\",\"data\":{\"status\":false,\"status_key\":\"failed\",\"message\":\"fail\"}}')"));
        assertTrue(BZSDK.getInstance().getUToken() == null || BZSDK.getInstance().getUToken().getToken() == null);
    }

    @Test
    public void logoutAndAccountChangeReloadThePage() {
        // Logout must make the page load gameUrl again and clear the token. An account change
        // fired by the channel must do the same.
        String page = "page <- " + driver.game.gameUrl;
        driver.login("5");
        driver.send(GameDriver.LOGOUT);
        assertTrue(driver.events.contains(page));
        assertNull(BZSDK.getInstance().getUToken().getToken());

        driver.login("5");
        // Clearing the events lets the last event be checked as the reload caused by the account
        // change.
        driver.events.clear();
        KyzhLib.fireAccountChange();
        driver.settle();
        assertEquals(page, driver.events.get(driver.events.size() - 1));
        assertNull(BZSDK.getInstance().getUToken().getToken());
    }

    @Test
    public void accountSwitchTellsThePageItsResult() {
        driver.login("5");
        UToken token = BZSDK.getInstance().getUToken();
        // A switch that carries a token reports status true with that user's id. A switch with a
        // null token reports status false.
        BZSDK.getInstance().onSwitchAccount(4, token);
        driver.settle();
        assertTrue(lastNotify().contains("\"switchAccountNotify\",\"data\":{\"status\":true,\"userId\":\"" + token.getUserID() + "\""));
        BZSDK.getInstance().onSwitchAccount(5, null);
        driver.settle();
        assertTrue(lastNotify().contains("\"switchAccountNotify\",\"data\":{\"status\":false}"));
    }

    @Test
    public void backAsksAndCancelKeepsTheGameExitAsksAndQuits() {
        GameActivity game = driver.game;
        // Back brings up a dialog. Its negative button closes the dialog and the game keeps
        // running.
        game.onBackPressed();
        AlertDialog back = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());

        // Installed before the exit action so that the exit status can be read from
        // ExitTrap.status afterwards.
        ExitTrap.install();
        driver.send(EXIT);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's text asks whether to quit the game. Its positive button exits with
        // status 0, finishes the activity and sends exitNotify with status true.
        assertTrue(GameDriver.texts(confirm.getWindow().getDecorView()).contains("是否退出游戏?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals(Integer.valueOf(0), ExitTrap.status);
        assertTrue(game.isFinishing());
        assertTrue(driver.events.contains(NOTIFY + "\"exitNotify\",\"data\":{\"status\":true}}')"));
    }

    @Test
    public void roleUploadReachesServerAndChannel() throws Exception {
        driver.login("5");
        // One upload reaches the back end as save/role, is kept in CheckGameRoleInfo, and is
        // pushed to KyzhLib as these six values in this order.
        driver.send(role("r9"));
        JSONObject saved = GameDriver.lastEvent("save/role");
        assertEquals("r9", saved.getString("roleId"));
        assertEquals("pr9", saved.getString("partyRoleId"));
        GameRoleInfo kept = CheckGameRoleInfo.getGameRoleInfo();
        assertEquals("r9", kept.getGameRoleID());
        assertEquals("pr9", kept.getPartyRoleId());
        assertArrayEquals(new String[] {"Hero", "r9", "10", "100", "1", "S1"}, KyzhLib.pushedRole());
        assertFalse(warned());
        // Dropping the amount key from the upload still gets the role saved.
        driver.send(role("r8").replace("\"amount\":\"0\",", ""));
        assertEquals("r8", GameDriver.lastEvent("save/role").getString("roleId"));

        // Role limit: a role created since the limit (recorded on the device) gets the warning.
        Backend.set("roleLimit", "1");
        reloadConfig();
        // Re-sending r9 after the limit is set gives no warning, because r9 was not created since
        // the limit.
        driver.send(role("r9"));
        assertFalse(warned());
        // A new role submitted with dataType 2 brings up the warning. After it is dismissed,
        // uploading r10 from the page warns again, because r10 is now recorded as created since
        // the limit.
        UserExtraData created = new UserExtraData();
        created.setServerId("1");
        created.setRoleId("r10");
        created.setRoleName("Mage");
        created.setRoleLevel("1");
        created.setDataType(2);
        BZUser.getInstance().submitExtraData(driver.game, created);
        driver.settle();
        assertTrue(warned());
        ShadowDialog.getLatestDialog().dismiss();
        driver.send(role("r10"));
        assertTrue(warned());
    }

    @Test
    public void payReportsPaidAndUnpaid() throws Exception {
        driver.login("5");
        // An order that was never marked paid is still stored with the user's id and the amount
        // text 6.00, but the page hears status false.
        driver.send(pay("T1"));
        JSONObject order = order("T1");
        assertEquals(BZSDK.getInstance().getUToken().getUserID(), order.getString("gameUserId"));
        assertEquals("6.00", order.getString("amount"));
        assertTrue(lastNotify().contains("\"payNotify\",\"data\":{\"status\":false}"));

        // Marking the order paid before the channel pay runs turns the notify to status true.
        payPaid("T2");
        assertTrue(lastNotify().contains("\"payNotify\",\"data\":{\"status\":true}"));
    }

    @Test
    public void metPayRulesShowPayDialog() throws Exception {
        driver.login("5");
        payPaid("T3");
        // Logs out, switches payRules to 2 and logs in again, so the rule checks below run in a
        // new session.
        driver.send(GameDriver.LOGOUT);
        Backend.set("payRules", "2");
        reloadConfig();
        driver.send(GameDriver.LOGIN);
        // Trade stats now: amount 6, count 1, registered just now.
        assertTrue(rule("2", "amount", 5));
        // Against an amount of 6, a setting of 5 shows the dialog but 6 does not, so the amount
        // rule needs the total above the setting. The count rule (1 against 1) and the day rule (0
        // against 0) already show the dialog at equality.
        assertFalse(rule("2", "amount", 6));
        assertTrue(rule("3", "count", 1));
        assertFalse(rule("3", "count", 2));
        assertTrue(rule("1", "day", 0));
        assertFalse(rule("1", "day", 1));
    }

    private void reloadConfig() {
        // Clearing the cached channelConfig makes loadChannelConfig fetch it again. Settling
        // afterwards lets any work the load queued finish before the next step.
        EmulatorGuard.channelConfig = null;
        EmulatorGuard.getInstance().loadChannelConfig();
        driver.settle();
    }

    /** Pays with the order marked paid on the channel before the channel's pay runs. */
    private void payPaid(String outTradeNo) throws Exception {
        // Calls the bridge directly instead of driver.send. The order can then be found and marked
        // paid before settle lets the channel's pay run.
        Object bridge = shadowOf(driver.game.webView).getJavascriptInterface("JObject");
        ((GameActivity.JsBridge) bridge).callAndroidFunction(pay(outTradeNo));
        // Polls up to 200 times at 20 ms, about 4 seconds, for the order to reach the back end. If
        // it never appears, order() returns null and the next line fails.
        for (int i = 0; i < 200 && order(outTradeNo) == null; i++) {
            Thread.sleep(20);
        }
        // The channel library and the back end both mark the same outChannelNo paid, so both sides
        // report it as paid.
        KyzhLib.markPaid(order(outTradeNo).getString("outChannelNo"));
        Backend.markPaid(order(outTradeNo).getString("outChannelNo"));
        driver.settle();
    }

    /** True when the pay showed PayDialog, false when it went to the channel's pay. */
    private boolean rule(String rule, String key, int value) throws Exception {
        // Both settings are applied before the pay. The R-plus-nanoTime number keeps this order
        // apart from those of earlier checks.
        Backend.set("payRules", rule);
        Backend.set(key, value);
        reloadConfig();
        String no = "R" + System.nanoTime();
        driver.send(pay(no));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A shown dialog is dismissed so it is not mistaken for the next check's dialog. The
        // assertion then requires exactly one path: a PayDialog and no order, or an order and no
        // PayDialog.
        boolean shown = dialog instanceof PayDialog && dialog.isShowing();
        if (shown) {
            dialog.dismiss();
        }
        assertEquals(shown, order(no) == null);
        return shown;
    }

    private static boolean warned() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts as warned only when the latest dialog is a showing ExitDialog whose text says the
        // operator forbids creating new roles and asks the player to contact support.
        return dialog instanceof ExitDialog && dialog.isShowing()
                && "游戏运营商禁止创建新角色,请与运营客服联系".equals(((ExitDialog) dialog).tvMsg.getText().toString());
    }

    private String lastNotify() {
        // Scans from the end so the newest notify is returned. An empty string comes back when
        // there is none, which makes the contains checks fail.
        for (int i = driver.events.size() - 1; i >= 0; i--) {
            if (driver.events.get(i).startsWith(NOTIFY)) {
                return driver.events.get(i);
            }
        }
        return "";
    }

    private static JSONObject order(String outTradeNo) throws Exception {
        for (String text : Backend.orders()) {
            JSONObject order = new JSONObject(text);
            // optString gives an empty string for an order with no outTradeNo, and that never
            // matches a suffixed number.
            if ((outTradeNo + RUN).equals(order.optString("outTradeNo"))) {
                return order;
            }
        }
        return null;
    }

    private static String role(String roleId) {
        // Only roleId varies between calls. partyRoleId stays pr9, which the upload test checks.
        return "{\"action\":\"uploadRole\",\"data\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"" + roleId
                + "\",\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"vipLevel\":\"1\",\"amount\":\"0\",\"partyName\":\"P\","
                + "\"partyId\":\"p1\",\"roleGender\":\"1\",\"rolePower\":\"100\",\"partyRoleId\":\"pr9\","
                + "\"partyRoleName\":\"Leader\",\"professionId\":\"2\",\"professionName\":\"Mage\"}}";
    }

    private static String pay(String outTradeNo) {
        // The number sent is the given one plus RUN, matching what order() looks up. The amount is
        // the text 6.00.
        return "{\"action\":\"pay\",\"data\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":\"10\",\"outTradeNo\":\"" + outTradeNo + RUN + "\",\"amount\":\"6.00\",\"propsName\":\"Gems\",\"goodsId\":\"g1\"}}";
    }
}
