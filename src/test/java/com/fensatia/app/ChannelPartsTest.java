/*
 * Calls channel-side pieces directly, the way their callers would. Network checks the back-end
 * client on a plain JVM against a local MockWebServer. OnDevice runs under Robolectric and covers
 * the QuickSDK adapters (extend function 105, user info, age from a birth date, pay state across
 * pause and resume), resource lookup after the game is recreated, and the float ball's show, drag,
 * snap, fade and hide. Enclosed runs each nested class with its own runner. Static state that a
 * test changes, SdkConfig.baseUrl or the float ball helper, is put back or hidden at its end.
 */
package com.fensatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.config.SdkConfig;
import app.floatball.FloatBallHelper;
import app.floatball.FloatBallWindow;
import app.network.ApiFactory;
import app.network.ApiPaths;
import app.network.ApiService;

import com.fensatia.channel.game.GameActivity;
import com.kyzh.sdk2.floatview.FloatView;
import com.kyzh.sdk2.init.KyzhLib;
import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.bingyueyouxihe.ActivityAdapter;
import com.quicksdk.apiadapter.bingyueyouxihe.AgeUtils;
import com.quicksdk.apiadapter.bingyueyouxihe.ExtendAdapter;
import com.quicksdk.apiadapter.bingyueyouxihe.PayAdapter;
import com.quicksdk.apiadapter.bingyueyouxihe.UserAdapter;
import com.quicksdk.entity.UserInfo;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 21-23: the channel-side parts nothing in the program calls, driven as their callers would. */
@RunWith(Enclosed.class)
public class ChannelPartsTest {

    /** Job 22: the channel back-end client (plain JVM, a local server). */
    public static class Network {

        @Test
        public void serviceCallsReachTheBaseWithPathAndQuery() throws Exception {
            MockWebServer server = new MockWebServer();
            server.start();
            // baseUrl is static and shared, so it is saved here and restored in finally, even when
            // an assertion fails.
            String saved = SdkConfig.baseUrl;
            try {
                // The base ends in /sdk/, so each service path resolves beneath it, as the request
                // lines below show.
                SdkConfig.baseUrl = server.url("/sdk/").toString();
                // One queued response for each of the two calls, served in order.
                server.enqueue(new MockResponse().setBody("{}"));
                server.enqueue(new MockResponse().setBody("{}"));
                ApiService api = ApiFactory.createService();
                assertTrue(api.login("alice").execute().isSuccessful());
                assertTrue(api.getNewsList(ApiPaths.newsPath, "bzapp10001", 2, "tok").execute().isSuccessful());

                RecordedRequest login = server.takeRequest();
                // Requests arrive in call order. The login's argument goes in the author query
                // parameter, and the news call adds appid, p and token after the ct and ac pairs
                // already in newsPath.
                assertEquals("POST /sdk/api/login.php?author=alice HTTP/1.1", login.getRequestLine());
                RecordedRequest news = server.takeRequest();
                assertEquals("POST /sdk/?ct=sdk&ac=news&appid=bzapp10001&p=2&token=tok HTTP/1.1", news.getRequestLine());
            } finally {
                SdkConfig.baseUrl = saved;
                server.shutdown();
            }
        }
    }

    /** Jobs 21 and 23 under Robolectric. */
    @RunWith(StubServerRunner.class)
    @Config(shadows = PageShadow.class)
    public static class OnDevice {

        @Test
        public void afterChannelLoginExtend105ReportsTheUserAndResumeClearsPayState() throws Exception {
            // Sets the channel account first so that the login below succeeds as alice.
            KyzhLib.setLoginAccount("alice");
            GameDriver driver = new GameDriver(null);
            driver.start();
            driver.send("{\"action\":\"login\",\"data\":\"{}\"}");

            final List<Object> answers = new ArrayList<>();
            // The answer arrives before the call returns, so answers already holds it on the next
            // line. onFailed records failed so that a failure shows up in the assertion.
            ExtendAdapter.getInstance().callFunctionWithParamsCallBack(driver.game, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... params) {
                    answers.add(params[0]);
                }

                @Override
                public void onFailed(Object... params) {
                    answers.add("failed");
                }
            });
            assertEquals("{\"uid\":\"alice\",\"age\":18,\"realName\":true,\"resumeGame\":true,\"other\":\"\"}",
                    answers.get(0).toString());
            assertTrue(ExtendAdapter.getInstance().isFunctionSupported(105));
            // A person born exactly 18 years ago today is 18, and one born a day later is 17, so
            // the birthday counts on the day itself. Dates are passed as yyyyMMdd.
            LocalDate eighteen = LocalDate.now().minusYears(18);
            assertEquals(18, AgeUtils.getAgeFromBirthTime(eighteen.format(DateTimeFormatter.BASIC_ISO_DATE)));
            assertEquals(17, AgeUtils.getAgeFromBirthTime(eighteen.plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)));
            // Age and real-name state come back as the strings 18 and 1. The QuickSDK log tag
            // shows a callPlugin 10086 entry carrying this same user object.
            UserInfo user = UserAdapter.getInstance().getUserInfo(driver.game);
            assertEquals("18", user.getAge());
            assertEquals("1", user.getRealName());
            assertTrue(ShadowLog.getLogsForTag("QuickSDK").stream()
                    .anyMatch(item -> item.msg.equals("callPlugin 10086 [" + user + "]")));

            // A pay sets the adapter's at-pay flag. A pause followed by a resume clears it.
            driver.send("{\"action\":\"pay\",\"data\":{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
                    + "\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"outTradeNo\":\"T21\",\"amount\":\"6.00\","
                    + "\"propsName\":\"Gems\",\"goodsId\":\"g1\"}}");
            assertTrue(PayAdapter.getInstance().isAtPay());
            driver.game.onPause();
            driver.game.onResume();
            assertFalse(PayAdapter.getInstance().isAtPay());
        }

        @Test
        public void channelFindsResourcesInARecreatedGame() {
            GameDriver driver = new GameDriver(null);
            driver.start();
            // Builds a second GameActivity from the same intent and recreates it.
            // ActivityAdapter.getResId must still match the platform's id for the game_activity
            // layout.
            Robolectric.buildActivity(GameActivity.class, driver.game.getIntent()).setup().recreate();
            assertEquals(driver.game.getResources().getIdentifier("game_activity", "layout", driver.game.getPackageName()),
                    ActivityAdapter.getResId("game_activity", "layout"));
        }

        @Test
        public void floatBallShowsDragsSnapsFadesAndHides() {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A second call keeps the same window and adds the ball view only once.
            FloatBallHelper.showIfNeeded(activity);
            FloatBallWindow window = FloatBallHelper.window;
            FloatView ball = FloatBallHelper.floatView;
            FloatBallHelper.showIfNeeded(activity);
            assertSame(window, FloatBallHelper.window);
            assertEquals(1, Collections.frequency(windows(activity), ball));
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball.getLayoutParams();
            // The ball starts at the left edge, a quarter of the way down the screen.
            assertEquals(0, place.x);
            assertEquals(height / 4, place.y);
            // Running the pending main-looper work lets the ball be measured as a square 48 dp
            // wide, for example 96 px at density 2.
            idle(0);
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            assertEquals(size, ball.getMeasuredWidth());
            assertEquals(size, ball.getMeasuredHeight());

            // The first move after the down leaves the ball where it was. After 200 ms, a move to
            // the same point centres the ball under the finger: x = width - 100 - half its width,
            // y = height/2 - half its height.
            touch(ball, MotionEvent.ACTION_DOWN, 10, height / 4 + 10);
            touch(ball, MotionEvent.ACTION_MOVE, width - 100, height / 2);
            assertEquals(height / 4, place.y);
            idle(200);
            touch(ball, MotionEvent.ACTION_MOVE, width - 100, height / 2);
            assertEquals(height / 2 - ball.getMeasuredHeight() / 2, place.y);
            assertEquals(width - 100 - ball.getMeasuredWidth() / 2, place.x);
            touch(ball, MotionEvent.ACTION_UP, width - 100, height / 2);
            // On release the ball's x snaps to the larger of width and height, so it lies at or
            // past the right edge in either orientation.
            assertEquals(Math.max(width, height), place.x);
            // The ball is still fully opaque 3.9 s after release and has faded to 0.7 by 4.1 s.
            idle(3900);
            assertEquals(1f, ball.getAlpha(), 0f);
            idle(200);
            assertEquals(0.7f, ball.getAlpha(), 0f);

            // hide removes the view and clears the window. Showing again creates a new window, and
            // the last hide leaves the static state empty for other tests.
            FloatBallHelper.hide();
            assertFalse(windows(activity).contains(ball));
            assertNull(FloatBallHelper.window);
            FloatBallHelper.showIfNeeded(activity);
            assertNotNull(FloatBallHelper.window);
            FloatBallHelper.hide();
        }

        private static List<android.view.View> windows(Activity activity) {
            // The views Robolectric recorded as added to this activity's window manager, used to
            // count the ball.
            return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        }

        private static void touch(FloatView ball, int action, float x, float y) {
            long now = SystemClock.uptimeMillis();
            // Down time and event time are the same moment, with no meta keys pressed.
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }

        private static void idle(long millis) {
            // Moves the main looper's clock forward by the given time and runs whatever falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }
}
