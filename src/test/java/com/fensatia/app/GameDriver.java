package com.fensatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AdPluginManager;
import com.caltero.sdk.abcd.DeviceIdManager;
import com.caltero.sdk.abcd.DialogRegistry;
import com.caltero.sdk.abcd.EmulatorGuard;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.LocalFileStore;
import com.caltero.sdk.abcd.OrderScheduler;
import com.caltero.sdk.abcd.PayStateManager;
import com.caltero.sdk.abcd.SdkState;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.channeladapter.ChannelSDKUserProvider;
import com.fensatia.channel.game.GameActivity;
import com.fensatia.channel.sdk.SplashActivity;
import com.kyzh.sdk2.init.KyzhLib;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the phone and the H5 page for the app under Robolectric: launches the launcher activity,
 * agrees to the permission explanation, grants what the app asks for, follows the splash into
 * GameActivity, hands page lines to the JObject bridge and reports what the app shows.
 */
public class GameDriver {

    /**
     * The permissions granted to the app and reported to the splash together.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET};
    public static final String LOGIN = "{\"action\":\"login\",\"data\":\"{}\"}";
    public static final String LOGOUT = "{\"action\":\"logout\",\"data\":\"{}\"}";
    /**
     * Static so account names stay unique across tests in one JVM; nanoTime keeps them unique
     * across runs.
     */
    private static int accounts;

    private final PrintStream out;
    public GameActivity game;
    public final List<String> events = new ArrayList<>();
    private int pages, dialogs, toasts, logs;

    public GameDriver(PrintStream out) {
        this.out = out;
        // Pages loaded before this driver existed are not reported.
        pages = PageShadow.LOADED.size();
    }

    /** From the launcher to the game shell; returns the GameActivity. */
    public GameActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Dialog explanation = ShadowDialog.getLatestDialog();
        // The explanation may not appear; it is only agreed to when showing.
        if (explanation != null && explanation.isShowing()) {
            click(explanation, "bzhd_permission_agree");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // All zeros, which is PERMISSION_GRANTED for each permission.
        int[] granted = new int[PERMISSIONS.length];
        splash.onRequestPermissionsResult(1, PERMISSIONS, granted);
        // Gives the splash up to 20 × 500 ms of looper time to finish.
        for (int i = 0; i < 20 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        settle();
        return game;
    }

    /**
     * Puts the app's process-wide state back as a new process has it (no login, config, dialogs or
     * timer tasks of an earlier test) and removes the files LocalFileStore keeps on external storage
     * (Robolectric renews the application, prefs, databases and dialogs for each test, but not the
     * app's statics, and LocalFileStore stays in the first test's directory); restores the back
     * end's settings and lifts the exit trap. StubServerRunner calls it after every test.
     */
    public static void reset() throws ReflectiveOperationException {
        // Each class keeps its singleton in a private field "instance"; nulling it makes the next
        // getInstance build a new one.
        for (Class<?> type : new Class<?>[] {BZSDK.class, BZUser.class, BZPay.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AdPluginManager.instance = new AdPluginManager();
        EmulatorGuard.instance = null;
        EmulatorGuard.channelConfig = null;
        EmulatorGuard.extraConfig = null;
        EmulatorGuard.limitEmulator = false;
        EmulatorGuard.quickRegist = true;
        DeviceIdManager.instance = null;
        UiUtils.appContext = null;
        SdkState.jsonInfo = null;
        SdkState.giftCodes = null;
        SdkState.userExtraData = null;
        SdkState.redPacket = null;
        SdkState.needLogin = true;
        SdkState.phoneBound = false;
        ChannelSDKUserProvider.bzcreateRole = true;
        DialogRegistry.clear();
        PayStateManager.dialog = null;
        PayStateManager.dialogActivity = null;
        // A cancelled Timer cannot schedule again, so each is replaced as well as cancelled.
        PayStateManager.timer.cancel();
        PayStateManager.timer = new Timer();
        OrderScheduler.timer.cancel();
        OrderScheduler.timer = new Timer();
        // listFiles() is null when the directory does not exist; only plain files are removed, and
        // non-empty subdirectories stay.
        File[] kept = new File(LocalFileStore.gameDirectory).listFiles();
        for (File file : kept == null ? new File[0] : kept) {
            file.delete();
        }
        Backend.restore();
        // Lifted after every test so one test's trap cannot catch exits in the next.
        ExitTrap.uninstall();
    }

    /** Hands one line to the bridge as the page's JObject.callAndroidFunction(line) would. */
    public void send(String line) {
        Object bridge = shadowOf(game.webView).getJavascriptInterface("JObject");
        try {
            // An exception thrown by the bridge arrives wrapped as well, and ends up in the
            // IllegalStateException.
            bridge.getClass().getMethod("callAndroidFunction", String.class).invoke(bridge, line);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Every line is settled, so callers see its full effect once send returns.
        settle();
    }

    /** Logs in a new channel account that the stand-in makes with the given status; the login must succeed. */
    public void login(String status) {
        Backend.set("status", status);
        KyzhLib.setLoginAccount("acc" + (++accounts) + "x" + System.nanoTime());
        send(LOGIN);
        Assert.assertNotNull(BZSDK.getInstance().getUToken().getToken());
    }

    /** The body of the last report the stand-in received on the route. */
    public static JSONObject lastEvent(String route) throws Exception {
        String found = null;
        for (String event : Backend.events()) {
            // Keeps the last match; the route is followed by a space and then the body.
            found = event.startsWith(route + " ") ? event.substring(route.length() + 1) : found;
        }
        return new JSONObject(found);
    }

    /** Runs the main looper until the SDK's requests have finished and nothing new happens. */
    public void settle() {
        // Assumes the SDK's executor is a ThreadPoolExecutor, since its queue and active count
        // decide when things are quiet.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpClient.EXECUTOR;
        int quiet = 0;
        // At most 400 rounds; stops after 4 rounds in a row with an idle pool and nothing new
        // reported.
        for (int i = 0; i < 400 && quiet < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy || report() ? 0 : quiet + 1;
            // Real time lets the pool threads run; idling the looper only moves the fake clock.
            sleep(25);
        }
    }

    /** Lets the clock run, e.g. for delayed tasks. */
    public void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /** Prints what is new since the last call; true when anything was. */
    public boolean report() {
        boolean any = false;
        synchronized (PageShadow.LOADED) {
            for (; pages < PageShadow.LOADED.size(); pages++) {
                any = emit("page <- " + PageShadow.LOADED.get(pages));
            }
        }
        // The counters persist, so each report only prints entries added since the previous one.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog d = shown.get(dialogs);
            any = emit("dialog: " + d.getClass().getSimpleName() + " " + texts(d.getWindow().getDecorView()).toString().replace('\n', ' '));
        }
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            any = emit("toast: " + shadowOf(shownToasts.get(toasts)).getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            // Only logs whose tag has the platform prefix are printed, and a log never counts as
            // activity, so logs alone do not keep settle() going.
            if (item.tag != null && item.tag.startsWith("[示例平台]")) {
                emit("log: " + item.msg);
            }
        }
        return any;
    }

    private boolean emit(String line) {
        events.add(line);
        if (out != null) {
            out.println(line);
        }
        return true;
    }

    public static void click(Dialog dialog, String idName) {
        // The owner is used only in the error message.
        Activity owner = dialog.getOwnerActivity();
        // The id is looked up by name in the app's package.
        int id = dialog.getContext().getResources().getIdentifier(idName, "id",
                dialog.getContext().getPackageName());
        View view = dialog.findViewById(id);
        if (view == null) {
            throw new IllegalStateException(idName + " not in " + dialog + " of " + owner);
        }
        view.performClick();
    }

    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(texts(group.getChildAt(i)));
            }
        }
        return found;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
