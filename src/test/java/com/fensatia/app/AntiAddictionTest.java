/*
 * Checks the SDK's anti-addiction rules on a game started fresh in setUp. It covers what
 * UiUtils.checkTokenStatus returns and shows for each mix of real-name status, user type, pi and
 * local time, the stop shown on resume for a curfewed login, and the caps that checkFcmPay applies
 * to a pay. Outcomes are read from the dialogs ShadowDialog records, counting how many existed
 * before a call and looking only at those added after it. clockAt and the locale case change
 * JVM-wide defaults, so tearDown restores both.
 */
package com.fensatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.AntiAddictionExitDialog;
import com.caltero.sdk.abcd.PayLimitDialog;
import com.caltero.sdk.abcd.RealNameDialog;
import com.caltero.sdk.abcd.UiUtils;
import com.caltero.sdk.abcd.WebViewReleaser;
import com.caltero.sdk.bean.UToken;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 11's rules: the time and status branches at login, the resume check and the pay limits. */
@RunWith(StubServerRunner.class)
@Config(shadows = PageShadow.class)
public class AntiAddictionTest {

    /**
     * Captured when the test object is built, before any test changes them, so tearDown can put
     * the originals back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private GameDriver driver;

    @Before
    public void setUp() {
        driver = new GameDriver(null);
        driver.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void curfewedGuestIsAskedToVerifyAtLoginAndStoppedOnResume() {
        ExitTrap.install();
        // Counts the back-end events already recorded, so that only this login's reports are
        // checked below.
        int reports = Backend.events().size();
        driver.login("7");
        // A login with status 07 asks for real-name verification in mode 1 with the cancel button
        // hidden.
        assertEquals("07", BZSDK.getInstance().getUToken().getPiStatus());
        RealNameDialog verify = (RealNameDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, verify.mode);
        assertEquals(View.GONE, verify.cancelButton.getVisibility());
        // Exactly one report follows the login, a reportLineTime call whose body starts with this
        // device's number.
        List<String> sent = Backend.events().subList(reports, Backend.events().size());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("app/napp/reportLineTime {\"deviceNo\":\"" + BZSDK.getInstance().getDeviceNo()));

        // Resuming runs the check again. Once the queued work has settled, the exit dialog must be
        // the latest one.
        BZSDK.getInstance().onResume(driver.game);
        driver.settle();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(stop instanceof AntiAddictionExitDialog);
        new WebViewReleaser((AntiAddictionExitDialog) stop).run();
        // With ExitTrap installed, a process exit surfaces here as ExitTrap.Exit, so reaching fail
        // means the click did not quit the game.
        try {
            GameDriver.click(stop, "bzhd_bt_exit");
            fail("the game goes on");
        } catch (ExitTrap.Exit e) {
            assertTrue(driver.game.isFinishing());
        }
        // Reset so the next assertion sees only the status of the exit caused by cancelling the
        // verify dialog.
        ExitTrap.status = null;
        try {
            // Cancelling the verify dialog in code, even though its button is hidden, must also
            // quit, with status 0.
            verify.cancel();
            driver.settle();
            fail("the game goes on");
        } catch (ExitTrap.Exit e) {
            assertEquals(Integer.valueOf(0), ExitTrap.status);
        }
    }

    @Test
    public void loginBranchesFollowStatusTypeAndTime() {
        // For type 18 with status 02, 20:30 on Saturday passes with no dialog. 22:30 on the same
        // day and 20:30 on Monday are refused with the exit dialog.
        clockAt(Calendar.SATURDAY, 20);
        assertNull(branch(token("02", "18", "pi1"), true));
        clockAt(Calendar.SATURDAY, 22);
        assertTrue(branch(token("02", "18", "pi1"), false) instanceof AntiAddictionExitDialog);
        clockAt(Calendar.MONDAY, 20);
        assertTrue(branch(token("02", "18", "pi1"), false) instanceof AntiAddictionExitDialog);
        // With the week starting on Monday, Sunday 20:30 still passes and Thursday still fails.
        // This shows the day check does not depend on the locale's first day of the week.
        Locale.setDefault(Locale.GERMANY); // weeks start on Monday
        clockAt(Calendar.SUNDAY, 20);
        assertNull(branch(token("02", "18", "pi1"), true));
        clockAt(Calendar.THURSDAY, 20);
        assertTrue(branch(token("02", "18", "pi1"), false) instanceof AntiAddictionExitDialog);

        // Status 04, and status 06 with an empty pi, ask for verification in mode 1. Status 06
        // with a pi, and 07 for type 16, are refused. Status 01 with no pi asks in mode 0 but
        // still returns true. Type 0 with status 02 passes even at Thursday 20:30, which refused
        // type 18 above.
        assertEquals(1, ((RealNameDialog) branch(token("04", "0", "pi1"), false)).mode);
        assertEquals(1, ((RealNameDialog) branch(token("06", "0", ""), false)).mode);
        assertTrue(branch(token("06", "0", "pi1"), false) instanceof AntiAddictionExitDialog);
        assertTrue(branch(token("07", "16", "pi1"), false) instanceof AntiAddictionExitDialog);
        assertEquals(0, ((RealNameDialog) branch(token("01", "0", ""), true)).mode);
        assertNull(branch(token("02", "0", "pi1"), true));
    }

    @Test
    public void payLimitsFollowTheUserTypeGuestPayAsksForRealNameAndLoggedOutPayAsksToLogIn() {
        // Straight after this login, a pay of 5000 is allowed.
        driver.login("5");
        UToken t = BZSDK.getInstance().getUToken();
        assertTrue(BZSDK.getInstance().checkFcmPay(driver.game, 5000));

        // Status 02 with an empty pi refuses the pay and asks for the real name in mode 0.
        t.setPiStatus("02");
        t.setPi("");
        assertFalse(BZSDK.getInstance().checkFcmPay(driver.game, 6));
        assertEquals(0, ((RealNameDialog) ShadowDialog.getLatestDialog()).mode);

        t.setPi("pi1");
        // Each case is {userType, total already paid, this pay, allowed}. For type 16, 199 paid
        // plus 50 passes, but 200 paid plus 50 fails and 51 alone fails. For type 18, 100 passes
        // and 101 fails. Type 8 cannot pay even 1, while type 0 with 399 paid still pays 5000.
        Object[][] cases = {{"8", 0, 1, false}, {"16", 199, 50, true}, {"16", 0, 51, false}, {"16", 200, 50, false},
                {"18", 0, 100, true}, {"18", 0, 101, false}, {"0", 399, 5000, true}};
        for (Object[] c : cases) {
            t.setUserType((String) c[0]);
            t.setSumAmount((Integer) c[1]);
            int shown = ShadowDialog.getShownDialogs().size();
            String name = c[0] + " paid " + c[1] + " pays " + c[2];
            assertEquals(name, c[3], BZSDK.getInstance().checkFcmPay(driver.game, (Integer) c[2]));
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // A refused pay must bring up a PayLimitDialog as its first new dialog; an allowed pay
            // must not.
            assertEquals(name, !(Boolean) c[3], dialogs.size() > shown && dialogs.get(shown) instanceof PayLimitDialog);
        }

        // With no token the pay is refused. After settling, the SDK holds a token again, so the
        // logged-out pay led into a login.
        t.setToken(null);
        assertFalse(BZSDK.getInstance().checkFcmPay(driver.game, 6));
        driver.settle();
        assertNotNull(BZSDK.getInstance().getUToken().getToken());
    }

    private static UToken token(String piStatus, String userType, String pi) {
        UToken t = new UToken();
        t.setPiStatus(piStatus);
        t.setUserType(userType);
        t.setPi(pi);
        return t;
    }

    /** Runs the login check on a token; the dialog it brings up, if any. */
    private Dialog branch(UToken t, boolean allowed) {
        // Remembers the dialog count so that the first dialog added by this check is the one
        // returned.
        int shown = ShadowDialog.getShownDialogs().size();
        assertEquals(allowed, UiUtils.checkTokenStatus(t));
        driver.settle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return dialogs.size() > shown ? dialogs.get(shown) : null;
    }

    /** Moves the local clock (by the default time zone) to the given week day and hour, half past. */
    private static void clockAt(int day, int hour) {
        // Builds a zone whose offset from UTC lands local time on the wanted day at half past the
        // hour. If UTC is Wednesday (4) 10:15 and the target is Saturday (7) 20, the offset is
        // (7-4+7)%7 = 3 days, plus 10 hours, plus 15 minutes, giving Saturday 20:30. The +7 and %7
        // keep the day part between 0 and 6. The hour and minute parts may be negative. At most
        // about 7 days in milliseconds, the total fits the int cast.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long offset = (day - utc.get(Calendar.DAY_OF_WEEK) + 7) % 7 * 86400000L
                + (hour - utc.get(Calendar.HOUR_OF_DAY)) * 3600000L + (30 - utc.get(Calendar.MINUTE)) * 60000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "fcm"));
    }
}
