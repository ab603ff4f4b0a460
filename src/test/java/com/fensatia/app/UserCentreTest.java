/*
 * Robolectric tests for the float button, the user-centre WebView shown by CommonActivity, and its
 * appAndroidJS bridge with red packets, withdrawals and invite codes. Tests log in through
 * login(), which starts the driver once and logs out first if a token is present. They call the
 * bridge through page(), which runs the call on a separate thread named "JavaBridge" and then
 * settles, as the page's own calls would. Results are read from dialogs, toasts, the clipboard,
 * SdkState and the "page <- javascript:" events, which lastPageCall unescapes.
 */
package com.fensatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AcceptDialog;
import com.caltero.sdk.abcd.BindPhoneDialog;
import com.caltero.sdk.abcd.ChangePasswordDialog;
import com.caltero.sdk.abcd.GiftCodeDialog;
import com.caltero.sdk.abcd.GiftWebDialog;
import com.caltero.sdk.abcd.JsWebView;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.MemberCodeDialog;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.ReceiveDialog;
import com.caltero.sdk.abcd.SdkState;
import com.caltero.sdk.abcd.ShareDialog;
import com.caltero.sdk.abcd.SideFloatView;
import com.caltero.sdk.abcd.UserAgreementDialog;
import com.caltero.sdk.activity.CommonActivity;
import com.kyzh.sdk2.init.KyzhLib;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18-20: float button, user centre and its page bridge appAndroidJS, red packets. */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class UserCentreTest {

    /**
     * The URL the float button's tap puts in the intent. The tabs load other URLs from the page's
     * own host.
     */
    private static final String CENTRE = "https://platform.example/api/app/view/userCenter/gift";
    /**
     * Created with the test instance but started only by the first login(), so several logins in
     * one test share one game.
     */
    private final GameDriver driver = new GameDriver(null);

    /** Game start and a channel login (after a logout: a login while logged in keeps the account). */
    private String login(String account) {
        // Tests that log in more than once start the game only the first time.
        if (driver.game == null) {
            driver.start();
        }
        KyzhLib.setLoginAccount(account);
        if (BZSDK.getInstance().getUToken() != null && BZSDK.getInstance().getUToken().getToken() != null) {
            driver.send(GameDriver.LOGOUT);
        }
        driver.send(GameDriver.LOGIN);
        // Cleared after each login, so the red-packet and role data tests read come from calls
        // made after this login.
        SdkState.redPacket = null;
        SdkState.jsonInfo = null;
        return BZSDK.getInstance().getUToken().getUserID();
    }

    private void uploadRole(int level) {
        // The role level in this message matters to the red-packet rules. Tests upload level 12
        // for packet claims and level 6 for the invited friend.
        driver.send("{\"action\":\"uploadRole\",\"data\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"" + level + "\",\"vipLevel\":\"1\",\"amount\":\"0\",\"partyName\":\"\","
                + "\"partyId\":\"\",\"roleGender\":\"\",\"rolePower\":\"\",\"partyRoleId\":\"\",\"partyRoleName\":\"\","
                + "\"professionId\":\"\",\"professionName\":\"\"}}");
    }

    /** The game turns the float button on. */
    private SideFloatView floatOn() throws Exception {
        // The button is kept in a private field of BZSDK, so reflection is the only way to reach
        // it. It exists once setBzhdFloat(true) has settled.
        Field field = BZSDK.class.getDeclaredField("mfloatSideView");
        field.setAccessible(true);
        BZSDK.getInstance().setBzhdFloat(true);
        driver.settle();
        return (SideFloatView) field.get(BZSDK.getInstance());
    }

    private static void touch(SideFloatView button, int action, int x, int y) {
        // Events go to the button's WebView, and down and event times of 0 are enough for its drag
        // and tap handling.
        button.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap on the float button; returns the activity it starts, if any. */
    private Intent tap(SideFloatView button) {
        // Drains activities started earlier, so the value returned afterwards comes from this tap
        // alone.
        while (shadowOf(driver.game).getNextStartedActivity() != null) {
            continue;
        }
        // Down and up at the same point count as a tap, not a drag.
        touch(button, MotionEvent.ACTION_DOWN, 5, 200);
        touch(button, MotionEvent.ACTION_UP, 5, 200);
        driver.settle();
        return shadowOf(driver.game).getNextStartedActivity();
    }

    /** Opens the user centre as the float button's tap does; returns the page's bridge. */
    private JsWebView.JsBridge openCentre(Intent intent) {
        // CommonActivity opens a GiftWebDialog for the URL. The bridge is taken from that dialog's
        // WebView.
        Robolectric.buildActivity(CommonActivity.class, intent).setup();
        driver.settle();
        return bridge(((GiftWebDialog) ShadowDialog.getLatestDialog()).webView);
    }

    private Intent centreIntent() {
        return new Intent(driver.game, CommonActivity.class).putExtra("intent_key_web_view_url", CENTRE);
    }

    private static JsWebView.JsBridge bridge(WebView page) {
        return (JsWebView.JsBridge) shadowOf(page).getJavascriptInterface("appAndroidJS");
    }

    /** Calls the bridge as the page does, on the WebView's JavaScript thread, then lets the app answer. */
    private <T> T page(Callable<T> call) throws Exception {
        // Slot 0 holds the call's return value and slot 1 anything it threw. join() waits for the
        // thread, so both slots are set before they are read.
        Object[] result = new Object[2];
        Thread bridgeThread = new Thread(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                result[1] = t;
            }
        }, "JavaBridge");
        bridgeThread.start();
        bridgeThread.join();
        // A failure on the bridge thread comes back as an AssertionError with the original as its
        // cause.
        if (result[1] != null) {
            throw new AssertionError("bridge call failed", (Throwable) result[1]);
        }
        // Lets main-thread work posted by the bridge call run before its result is checked.
        driver.settle();
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    private void pageDo(Runnable call) throws Exception {
        page(() -> {
            call.run();
            return null;
        });
    }

    /** The last call to the named page function, its arguments unescaped. */
    private String lastPageCall(String function) {
        // Scans every event and keeps the last match, so earlier calls to the same function are
        // ignored.
        String found = null;
        for (String event : driver.events) {
            if (event.startsWith("page <- javascript:" + function + "(")) {
                found = event;
            }
        }
        if (found == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < found.length(); i++) {
            if (found.startsWith("\\u", i)) {
                out.append((char) Integer.parseInt(found.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                out.append(found.charAt(i));
            }
        }
        return out.toString();
    }

    private static double balance() throws Exception {
        // The balance is the amount field of the role's red-packet record in SdkState. It is null
        // until red-packet data has been loaded.
        return SdkState.redPacket.getRedPacketRoleVO().getDouble("amount");
    }

    /**
     * Dragging to the right edge docks the button after four seconds. A tap on a docked button
     * only brings it back out, and the next tap opens the user centre. The button hides and shows
     * with the game's pause and resume, and a tap while logged out starts a login.
     */
    @Test
    public void floatButtonDocksAndOpensUserCentreOrLogin() throws Exception {
        login("uc" + System.nanoTime());
        SideFloatView button = floatOn();
        assertTrue(driver.events.contains("page <- file:///android_asset/ssc_side_float.html"));

        // Releasing 10 px from the right edge selects edge 2 and moves the button to x =
        // screenWidth + 1.
        int right = button.screenWidth - 10;
        touch(button, MotionEvent.ACTION_DOWN, 10, 200);
        touch(button, MotionEvent.ACTION_MOVE, right, 200);
        touch(button, MotionEvent.ACTION_UP, right, 200);
        assertEquals(2, button.edge);
        assertEquals(button.screenWidth + 1, button.layoutParams.x);
        driver.advance(Duration.ofSeconds(4));
        assertTrue(button.docked);
        assertTrue(driver.events.contains("page <- javascript:callBack(2)"));
        // The first tap after docking starts no activity and only undocks the button.
        assertNull(tap(button));
        assertFalse(button.docked);

        Intent started = tap(button);
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CENTRE, started.getStringExtra("intent_key_web_view_url"));
        // The button stays hidden while the user centre is open. The pause and resume that follow
        // show it again.
        assertEquals(View.INVISIBLE, button.floatView.getVisibility());
        Instrumentation phone = ShadowInstrumentation.getInstrumentation();
        phone.callActivityOnPause(driver.game);
        phone.callActivityOnResume(driver.game);
        assertEquals(View.VISIBLE, button.floatView.getVisibility());
        phone.callActivityOnPause(driver.game);
        assertEquals(View.INVISIBLE, button.floatView.getVisibility());
        phone.callActivityOnResume(driver.game);
        driver.send(GameDriver.LOGOUT);
        // Logout hides the button even though the game is resumed.
        assertEquals(View.INVISIBLE, button.floatView.getVisibility());

        phone.callActivityOnPause(driver.game);
        phone.callActivityOnResume(driver.game);
        int logins = driver.events.size();
        assertNull(tap(button));
        // Checks only the events after the tap, so the loginNotify must come from the tap itself.
        assertTrue(driver.events.subList(logins, driver.events.size()).toString().contains("loginNotify"));
    }

    /**
     * Runs the user centre's tabs, data calls, file chooser, dialog and clipboard actions,
     * external-app checks and exit. Then CommonActivity in agreement mode is checked, where
     * cancelling finishes the activity.
     */
    @Test
    public void userCentrePageUsesTheBridge() throws Exception {
        String uid = login("uc" + System.nanoTime());
        uploadRole(12);
        JsWebView.JsBridge bridge = openCentre(centreIntent());
        GiftWebDialog dialog = (GiftWebDialog) ShadowDialog.getLatestDialog();
        Activity centre = dialog.activity;
        assertEquals(CENTRE, shadowOf(dialog.webView).getLastLoadedUrl());
        dialog.myTab.performClick();
        assertEquals("https://sdk.platform.example/api/app/view/userCenter/my", shadowOf(dialog.webView).getLastLoadedUrl());
        dialog.giftTab.performClick();
        assertEquals("https://sdk.platform.example/api/app/view/userCenter/gift-package", shadowOf(dialog.webView).getLastLoadedUrl());
        // SdkState.pages keeps its own URL for the first page, on a different host from the one
        // the tab loaded.
        assertEquals("https://sdk.vendor.example/api/app/view/userCenter/my", SdkState.pages.get(0).url);

        String info = page(() -> bridge.callAndroidFunction("{\"action\":\"js_action_user_info\",\"data\":\"{}\"}"));
        assertEquals(uid, new JSONObject(info).getJSONObject("data").getString("gameUserId"));
        String role = page(() -> bridge.callAndroidFunction("{\"action\":\"js_action_role\",\"data\":\"{}\"}"));
        assertEquals("Hero", new JSONObject(role).getJSONObject("data").getString("roleName"));
        assertEquals("r1", new JSONObject(page(bridge::getUserInfo)).getString("roleId"));
        assertEquals("[\"NEWBIE2024\",\"VIP888\"]", page(bridge::getGiftCodeData));
        assertEquals("ch10086a", page(bridge::getChannel));

        // a picked file reaches the page
        Uri[] picked = new Uri[1];
        // The page's file input leads the app to start an ACTION_CHOOSER for a result from the
        // centre activity. The result's data Uri is handed to the page's callback.
        shadowOf(dialog.webView).getWebChromeClient().onShowFileChooser(dialog.webView,
                (ValueCallback<Uri[]>) value -> picked[0] = value[0], new Chooser());
        Intent chooser = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(centre).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/images/7")));
        assertEquals(Uri.parse("content://media/images/7"), picked[0]);

        pageDo(bridge::InputMemberCode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MemberCodeDialog);
        pageDo(() -> bridge.BZHDDialog("GIFT-42"));
        assertEquals("GIFT-42", ((GiftCodeDialog) ShadowDialog.getLatestDialog()).giftCodeText.getText().toString());
        pageDo(() -> bridge.receiveSucc("1.5"));
        assertEquals("获得1.5元", ((ReceiveDialog) ShadowDialog.getLatestDialog()).contentText.getText().toString());
        pageDo(() -> bridge.receiveSucc2("VIP888"));
        assertEquals("礼包码", ((ReceiveDialog) ShadowDialog.getLatestDialog()).titleText.getText().toString());
        assertEquals("VIP888", clipboard());
        pageDo(bridge::withdrawalSucc);
        assertEquals("提现成功", ((ReceiveDialog) ShadowDialog.getLatestDialog()).titleText.getText().toString());
        pageDo(bridge::wechatGZH);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AcceptDialog);
        pageDo(() -> bridge.openWX("share-7"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Confirming the share copies its text. With no WeChat installed, the not-installed toast
        // follows.
        GameDriver.click(ShadowDialog.getLatestDialog(), "txtConfirm");
        assertEquals("share-7", clipboard());
        assertEquals("当前设备未安装微信", toast());
        pageDo(() -> bridge.openWX("share-8"));
        GameDriver.click(ShadowDialog.getLatestDialog(), "txtCancle");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pageDo(bridge::openQQKF);
        assertEquals("当前设备未安装qq", toast());
        // While checkActivities is on, starting an activity that nothing resolves fails. The
        // weixin link is therefore handled by the URL override, which shows the not-installed
        // toast.
        shadowOf(centre.getApplication()).checkActivities(true);
        assertTrue(shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView, "weixin://dl/business"));
        shadowOf(centre.getApplication()).checkActivities(false);
        assertEquals("当前设备未安装微信", toast());
        pageDo(bridge::haveWeChat);
        // The expected event has a space after "javascript:", which is exactly how the app builds
        // this call.
        assertTrue(driver.events.contains("page <- javascript: haveWeChat(2)"));
        pageDo(() -> bridge.copyText("abc"));
        assertEquals("复制成功", toast());
        pageDo(bridge::bindPhone);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindPhoneDialog);
        pageDo(bridge::bindIdCard);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        pageDo(bridge::updatePwd);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePasswordDialog);
        // Closing from the page dismisses the dialog and also finishes the CommonActivity behind
        // it.
        pageDo(bridge::exitWebView);
        assertFalse(dialog.isShowing());
        assertTrue(centre.isFinishing());

        // With type "agree", CommonActivity shows the user agreement instead of the web page, and
        // cancelling it finishes the activity.
        Intent agree = centreIntent().putExtra("INTENT_KEY_TYPE", "agree");
        Activity agreeing = Robolectric.buildActivity(CommonActivity.class, agree).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof UserAgreementDialog);
        GameDriver.click(agreement, "bzhd_cancel");
        driver.settle();
        assertTrue(agreeing.isFinishing());
    }

    /**
     * changeAccount removes the remembered name from prefs and the account file, drops the token,
     * and closes the centre. userExit tells the page exitNotify and then exits with status 0.
     */
    @Test
    public void changeAccountClearsTheLoginAndExitQuits() throws Exception {
        login("uc" + System.nanoTime());
        JsWebView.JsBridge bridge = openCentre(centreIntent());
        GiftWebDialog dialog = (GiftWebDialog) ShadowDialog.getLatestDialog();
        dialog.activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE).edit()
                .putString("loginName", "someone").putString("password", "pw").commit();
        // Puts an account in both places the SDK remembers one, so the test can see changeAccount
        // clear both.
        LocalFileStore.saveData("someone-pw", "account");
        pageDo(bridge::changeAccount);
        assertFalse(dialog.activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE).contains("loginName"));
        assertEquals("", LocalFileStore.loadData("account"));
        assertNull(BZSDK.getInstance().getUToken().getToken());
        assertFalse(dialog.isShowing());
        assertTrue(dialog.activity.isFinishing());

        ExitTrap.install();
        try {
            // The Exit is thrown from settle() inside page(). If it were thrown on the bridge
            // thread, it would come back as an AssertionError and not be caught here.
            pageDo(bridge::userExit);
        } catch (ExitTrap.Exit expected) {
            // the app quits after telling the page
        } finally {
            ExitTrap.uninstall();
        }
        assertEquals(Integer.valueOf(0), ExitTrap.status);
        assertTrue(lastPageCall("CallbackFromAndroid").contains("exitNotify"));
    }

    /**
     * Claiming packet 201 and then withdrawing 0.5 leaves 0.5, so the claim paid 1. The records
     * then list both types, and a second claim of the same packet through getPacket2 returns code
     * 1.
     */
    @Test
    public void redPacketClaimRaisesTheBalanceThatWithdrawLowers() throws Exception {
        login("uc" + System.nanoTime());
        SideFloatView button = floatOn();
        uploadRole(12);
        assertEquals(0, SdkState.jsonInfo.getJSONArray("roleList").length());
        // Opens the user centre with the intent from a real tap on the button, not one built by
        // hand.
        JsWebView.JsBridge bridge = openCentre(tap(button));
        String pack = page(() -> bridge.callAndroidFunction("{\"action\":\"js_action_pack\",\"data\":\"{}\"}"));
        JSONObject packets = new JSONObject(pack).getJSONObject("data");
        assertEquals(0, packets.getJSONObject("redPacketRoleAccount").getDouble("amount"), 0);
        // The first level packet offered at role level 12 has id 201.
        assertEquals(201, packets.getJSONArray("levelpacket").getJSONObject(0).getInt("id"));

        pageDo(() -> bridge.getPacket("201", 1));
        pageDo(() -> bridge.withdraw("0.5"));
        assertEquals("page <- javascript:notifyWithdrawResult('{\"code\":\"0\"}','0.5')", lastPageCall("notifyWithdrawResult"));
        assertEquals(0.5, balance(), 0);
        pageDo(bridge::listRedcord);
        String records = lastPageCall("redcordData");
        assertTrue(records, records.contains("\"recordType\":\"1\"") && records.contains("\"recordType\":\"2\""));
        pageDo(() -> bridge.getPacket2("201", 1));
        assertTrue(lastPageCall("getPacketResult2").contains("\"code\":\"1\""));
    }

    /**
     * Without a paid order, the claims produce no result and a withdrawal fails with code 1. Once
     * this user's order is marked paid and the role is uploaded again, packet 101 pays 1.
     */
    @Test
    public void getPacketKeepsToItsRulesAndWithdrawToTheBalance() throws Exception {
        String uid = login("uc" + System.nanoTime());
        floatOn();
        uploadRole(12);
        JsWebView.JsBridge bridge = openCentre(centreIntent());
        pageDo(() -> bridge.getPacket("202", 1));
        pageDo(() -> bridge.getPacket("101", 0));
        assertNull(lastPageCall("getPacketResult"));
        pageDo(() -> bridge.withdraw("0.5"));
        assertTrue(lastPageCall("notifyWithdrawResult").contains("\"code\":\"1\""));
        assertEquals(0, balance(), 0);

        driver.send("{\"action\":\"pay\",\"data\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":\"12\",\"outTradeNo\":\"T" + uid + "\",\"amount\":\"6.00\",\"propsName\":\"Gems\",\"goodsId\":\"g1\"}}");
        // Backend holds orders from every test, so only those with this user's gameUserId are
        // marked paid, by their channel order number.
        for (String order : Backend.orders()) {
            if (uid.equals(new JSONObject(order).optString("gameUserId"))) {
                Backend.markPaid(new JSONObject(order).getString("outChannelNo"));
            }
        }
        // Clearing the cached red-packet data makes the next role upload load it again, now
        // including the paid order.
        SdkState.redPacket = null;
        uploadRole(12);
        pageDo(() -> bridge.getPacket("101", 0));
        assertEquals("page <- javascript:getPacketResult('{\"code\":\"0\",\"data\":1}','101')", lastPageCall("getPacketResult"));
        assertEquals(1, balance(), 0);
    }

    /**
     * A friend at level 6 enters an invite code. An empty code and the friend's own id are
     * refused, and the inviter's id binds. The inviter then logs back in at level 12, where packet
     * 302 gives nothing and packet 301 pays 2.
     */
    @Test
    public void memberCodeRefusesEmptyAndOwnCodeAndAFriendMeetsRule3() throws Exception {
        String inviterAccount = "uc" + System.nanoTime();
        // The inviter's userId doubles as the invite code the friend enters.
        String inviter = login(inviterAccount);
        String friend = login("uc" + System.nanoTime());
        uploadRole(6);
        JsWebView.JsBridge bridge = openCentre(centreIntent());
        pageDo(bridge::InputMemberCode);
        MemberCodeDialog dialog = (MemberCodeDialog) ShadowDialog.getLatestDialog();
        // Each pair is a code to submit and the toast it should produce.
        for (String[] tried : new String[][] {{"", "请输入邀请码"}, {friend, "邀请人不能是自己"}, {inviter, "绑定成功!"}}) {
            dialog.memberCodeInput.setText(tried[0]);
            GameDriver.click(dialog, "bzhd_bt_submit");
            driver.settle();
            assertEquals(tried[1], toast());
        }

        login(inviterAccount);
        floatOn();
        uploadRole(12);
        JsWebView.JsBridge inviterPage = openCentre(centreIntent());
        pageDo(() -> inviterPage.getPacket("302", 3));
        assertNull(lastPageCall("getPacketResult"));
        pageDo(() -> inviterPage.getPacket("301", 3));
        assertEquals("page <- javascript:getPacketResult('{\"code\":\"0\",\"data\":2}','301')", lastPageCall("getPacketResult"));
        assertEquals(2, balance(), 0);
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. This throws if nothing has been copied yet.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page's file input asking for one file. */
    private static final class Chooser extends WebChromeClient.FileChooserParams {
        /**
         * Asks for a single image file. createIntent returns null, so the ACTION_CHOOSER intent
         * the test expects must be built by the app itself.
         */
        public int getMode() {
            return MODE_OPEN;
        }

        public String[] getAcceptTypes() {
            return new String[] {"image/*"};
        }

        public boolean isCaptureEnabled() {
            return false;
        }

        public CharSequence getTitle() {
            return null;
        }

        public String getFilenameHint() {
            return null;
        }

        public Intent createIntent() {
            return null;
        }
    }
}
