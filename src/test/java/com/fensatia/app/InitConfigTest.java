package com.fensatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.DeviceIdManager;
import com.caltero.sdk.abcd.EmulatorGuard;
import com.caltero.sdk.abcd.ExitDialog;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.ShellCommandRunner;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.abcd.UpdateDialog;
import com.fensatia.channel.game.GameActivity;
import com.kyzh.sdk2.init.KyzhLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Jobs 4-5: SDK init through the channel, device number, channel config, app check and update. */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class InitConfigTest {

    /** Job 4: the page's login before init waits for init (QuickSDK, adapter, kyzh) and is retried on 1; the OAID is the device number. */
    @Test
    public void initAnswersThroughChannelRetriesPendingLoginAndTakesTheOaidAsDeviceNumber() {
        KyzhLib.setLoginAccount("alice");
        // The device number expected below is this value, read back through the OAID plugin.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "oaid4711");
        GameDriver driver = new GameDriver(null);
        // Permissions not granted yet: onCreate does not init, the page asks to log in first.
        driver.game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameActivity game = driver.game;
        // A second login before init must not start another init; both stay one pending login, and
        // no loginNotify goes out yet.
        driver.send(GameDriver.LOGIN);
        driver.send(GameDriver.LOGIN);
        assertTrue(game.loginPending && game.initStarted && !game.initDone);
        assertFalse(driver.events.toString().contains("loginNotify"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GameDriver.PERMISSIONS);
        // The all-zero results mean granted; this result is what starts init.
        game.onRequestPermissionsResult(9999, GameDriver.PERMISSIONS, new int[4]);
        driver.settle();
        // When init ends, initStarted clears and the pending login is retried once.
        assertTrue(game.initDone && !game.initStarted && !game.loginPending);
        assertTrue(ShadowLog.getLogsForTag("jsShell.ma").stream().anyMatch(l -> l.msg.equals("init success...retry login")));
        assertTrue(driver.events.toString(), driver.events.toString()
                .contains("javascript:CallbackFromAndroid('{\"action\":\"loginNotify\",\"data\":{\"status\":true"));
        // The OAID plugin's id became the device number, in memory, prefs and the local file.
        assertEquals("oaid4711", BZSDK.getInstance().getDeviceNo());
        assertEquals("oaid4711", game.getSharedPreferences("com_bz", Context.MODE_PRIVATE).getString("device_id", ""));
        // The same number is kept in three places: memory, prefs and the local file.
        assertEquals("oaid4711", LocalFileStore.loadData("deviceno"));
    }

    /** Job 5: channel config and app check from the back end; a newer version downloads and installs. */
    @Test
    public void configAppCheckAndUpdateInstall() {
        // 18 is above the app's own version 17, so the update dialog must show.
        Backend.set("versionCode", 18);
        GameDriver driver = new GameDriver(null);
        GameActivity game = driver.start();
        assertEquals("0", EmulatorGuard.channelConfig.get("payRules"));
        assertEquals(100, EmulatorGuard.channelConfig.get("amount"));
        assertEquals(7, EmulatorGuard.channelConfig.get("day"));
        assertFalse(game.isFinishing());

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("[温馨提示, 当前游戏版本过低,请重新下载, 更新游戏]",
                GameDriver.texts(update.getWindow().getDecorView()).toString());
        // Whatever its id, this button starts the download; settle lets it reach 100% before the
        // install intent is read.
        GameDriver.click(update, "bzhd_bt_exit");
        driver.settle();
        Intent install = shadowOf(game).getNextStartedActivity();
        assertNotNull(driver.events.toString(), install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.fensatia.app.fileprovider/bzhd_apk/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(((UpdateDialog) update).progressView.getText().toString().startsWith("当前更新进度100%"));
    }

    /** The device number is made once, kept in prefs and the local file, and read back from either. */
    @Test
    public void deviceNumberMadeOnceAndKept() {
        // The kept copy's file name is the MD5 hex of its key plus ".txt".
        File file = new File(LocalFileStore.gameDirectory, UiUtils.md5Hex("deviceno") + ".txt");
        GameActivity game = new GameDriver(null).start();
        SharedPreferences prefs = game.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        String made = BZSDK.getInstance().getDeviceNo();
        // The number is 32 uppercase hex digits.
        assertTrue(made, made.matches("[0-9A-F]{32}"));
        assertEquals(made, prefs.getString("device_id", ""));
        assertEquals(made, LocalFileStore.loadData("deviceno"));

        // Another ANDROID_ID would make another number: the kept one is read back instead.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        // Dropping the singleton forces a read from storage instead of memory.
        DeviceIdManager.instance = null;
        assertEquals(made, EmulatorGuard.getInstance().getDeviceId(game));
        DeviceIdManager.instance = null;
        // With prefs cleared, the file alone still gives back the old number.
        prefs.edit().clear().commit();
        assertEquals(made, EmulatorGuard.getInstance().getDeviceId(game));
        DeviceIdManager.instance = null;
        file.delete();
        // With both copies gone, the new ANDROID_ID makes a different number.
        assertNotEquals(made, EmulatorGuard.getInstance().getDeviceId(game));
    }

    /** The emulator check runs only when the channel config limits emulators. */
    @Test
    public void emulatorCheckOnlyWhenConfigLimitsIt() throws Exception {
        GameDriver driver = new GameDriver(null);
        driver.start();
        assertEquals("0", EmulatorGuard.channelConfig.get("roleLimit"));
        // roleLimit "0" means no limit, so the emulator check never runs and its log line never
        // appears.
        assertFalse(EmulatorGuard.limitEmulator);
        assertFalse(driver.events.toString().contains("判断是否为模拟器"));

        Backend.set("emulator", true);
        // Clearing the cached config makes the reload ask the back end again.
        EmulatorGuard.channelConfig = null;
        EmulatorGuard.getInstance().loadChannelConfig();
        driver.settle();
        assertTrue(EmulatorGuard.limitEmulator);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        assertTrue(GameDriver.texts(exit.getWindow().getDecorView()).contains("游戏运营商禁止模拟器登录,请跟更换设备"));

        // The check's shell runner gives all of an output larger than the pipe holds, without hanging.
        String[] out = new String[1];
        // 200000 bytes is more than a pipe buffer holds, so a runner that waits for the process
        // before reading would block.
        Thread shell = new Thread(() -> out[0] = ShellCommandRunner.Holder.INSTANCE.runShell("yes | head -c 200000"));
        // Daemon thread and a 20 s join keep a hang from stalling the run; a null result becomes
        // -1 and fails.
        shell.setDaemon(true);
        shell.start();
        shell.join(20000);
        assertEquals(200000, out[0] == null ? -1 : out[0].length());
    }

    /** App check: an older or the same version shows no update; another appId finishes the game and quits. */
    @Test
    public void appCheckVersionsAndAppIdMismatch() {
        Backend.set("versionCode", 16);
        GameDriver driver = new GameDriver(null);
        GameActivity game = driver.start();
        // The app is at 17; 16 (older) and 17 (equal) must both show no update.
        Backend.set("versionCode", 17);
        UiUtils.uploadChannelInfo();
        driver.settle();
        assertTrue(driver.events.contains("log: 当前版本号:17 最新版本:16"));
        assertTrue(driver.events.contains("log: 当前版本号:17 最新版本:17"));
        assertFalse(driver.events.toString().contains("UpdateDialog"));
        assertFalse(game.isFinishing());

        // The trap turns the exit into a recorded status instead of ending the run.
        ExitTrap.install();
        // Differs from the app's bzapp10001, which must finish the game.
        Backend.set("appId", "bzapp99999");
        UiUtils.uploadChannelInfo();
        driver.settle();
        assertTrue(game.isFinishing());
        assertEquals(Integer.valueOf(0), ExitTrap.status);
    }
}
