package com.fensatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.PermissionDialog;
import com.caltero.sdk.abcd.PluginConfig;
import com.caltero.sdk.abcd.SdkState;
import com.fensatia.channel.game.GameActivity;
import com.fensatia.channel.sdk.GameApplication;
import com.fensatia.channel.sdk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3: app start, splash, game shell. */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class GameShellTest {

    @Test
    public void appStartReadsConfigAndManifest() {
        // Starting the app must hand the SDK this same Application; the metadata and plugin values
        // below are read during that start.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        BZSDK sdk = BZSDK.getInstance();
        assertEquals(RuntimeEnvironment.getApplication(), sdk.getApplication());
        assertEquals("ch10086a", sdk.getCachedMetaDataByKey("BZHD_CHANNEL_GAME_NO"));
        // Order matters: the user provider must be the second entry of the plugin config.
        assertEquals("com.fensatia.channeladapter.ChannelSDKUserProvider", PluginConfig.getInstance().plugins.get(1));
        assertTrue(SdkState.infoLogEnabled);
    }

    @Test
    public void splashExplainsPermissionsThenOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        GameDriver.click(ShadowDialog.getLatestDialog(), "bzhd_permission_agree");
        // Request code 1 is the code the result is answered with below.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GameDriver.PERMISSIONS);
        // The grant comes first so any re-check also passes; new int[4] is four zeros, which is
        // PERMISSION_GRANTED for each permission.
        splash.onRequestPermissionsResult(1, GameDriver.PERMISSIONS, new int[4]);
        // Six seconds lets the splash's delayed start of the game run.
        new GameDriver(null).advance(java.time.Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pageGetsSdkDataAndScreenType() {
        GameDriver driver = new GameDriver(null);
        driver.start();
        driver.send("{\"action\":\"webDidLoad\",\"data\":\"{}\"}");
        driver.send("{\"action\":\"extend\",\"data\":{\"key\":\"getScreenType\",\"callbackFun\":\"onScreen\"}}");
        // The match is on exact text, so key order, quoting and the single quotes around the JSON
        // all count.
        assertTrue(driver.events.contains("page <- javascript:CallbackFromAndroid('{\"action\":\"setBZHDData\",\"data\":"
                + "{\"status\":true,\"appid\":\"bzapp10001\",\"appkey\":\"k3y2024appkey\",\"channelGameCode\":\"ch10086a\"}}')"));
        // The reply goes to the function the page named in callbackFun.
        assertTrue(driver.events.contains("page <- javascript:onScreen('{\"screenType\":\"0\"}')"));
    }
}
