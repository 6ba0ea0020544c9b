/*
 * Robolectric tests of the floating ball that appears after login. Each test starts from a reset
 * server through setUp. login() clears static SDK state, adds the user, launches the game and
 * waits for the package detail. It then saves the account, triggers sdkLogin, taps the
 * saved-account login button and returns the manager's ball. idle() and touch() drive the ball
 * through the paused main looper and dispatched MotionEvents. One test follows the ball from
 * dimming through an edge snap, the user center and logout. The other checks that shaking shows it
 * again.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /** A fresh stand-in server; set its package detail before login. */
    static StubServer server() throws Exception {
        // The caller can change server settings on the returned object before calling login(), as
        // UserCenterTest does, because login() waits for the package detail that launch fetches.
        StubServer server = StubServer.start(new File("stubs/game"));
        server.reset();
        return server;
    }

    /** Starts the app and logs name in through the saved-account login dialog; returns the ball. */
    static FloatLogoMenu login(String name) {
        // Singletons that hold the previous test's activity or clock
        ReflectionHelpers.setStaticField(YLManager.class, "instance", null);
        // These static fields are nulled so that getInstance() and the login dialog are rebuilt
        // against the newly launched activity, not an earlier test's.
        ReflectionHelpers.setStaticField(ResourceHelper.class, "instance", null);
        AccountLoginDialog.INSTANCE = null;
        // Zeroing the stored click time means the first tap in this test is not measured against a
        // click recorded in an earlier test.
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        // The user must exist on the server before the dialog submits, with the same password as
        // the saved account below.
        StubServer.get().addUser(name, "secret1");
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.setPrivacyAgreed(app, true);
        Start.launch();
        // waitUntil reports whether the condition came true within the timeout, so the assert
        // fails the test if the package detail never loads in 10 seconds.
        assertTrue(Start.waitUntil(() -> YLManager.getInstance().packageDetailBean != null, 10000));
        AccountInfo account = new AccountInfo();
        account.setName(name);
        account.setPassword("secret1");
        // The account is saved before sdkLogin so that the dialog sdkLogin opens offers it, and
        // the button tapped next logs it in.
        PrefsHelper.saveAccount(app, account);
        Start.engine().invoke("sdkLogin", "");
        Start.tap("gr_account_login_log");
        assertTrue(Start.waitUntil(() -> YLManager.getInstance().getUserBean() != null, 10000));
        // Post-login work such as attaching the ball gets 100 ms to run before floatLogoMenu is
        // read.
        Start.settle(100);
        return YLManager.getInstance().floatLogoMenu;
    }

    static void idle(long ms) {
        // The main looper is paused under Robolectric, so its clock only moves here, and every
        // task due within ms runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View ball, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the coordinates are passed as
        // given in the ball's own frame.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Before
    public void setUp() throws Exception {
        server();
    }

    @Test
    public void ballAttachedAfterLoginSnapsDimsOpensUserCenterAndHidesOnLogout() {
        FloatLogoMenu ball = login("player01");
        View view = Start.view("xj_float_ball");
        assertNotNull(view.getParent());
        // After four idle seconds with no touch, the ball is expected in status 1 and drawn dark.
        idle(4000);
        assertEquals(1, ball.edgeView.status);
        assertTrue(ball.edgeView.drawDarkBg);

        // A drag past the middle snaps to the right edge and lights the ball
        touch(view, MotionEvent.ACTION_DOWN, 0, 200);
        touch(view, MotionEvent.ACTION_MOVE, 200, 250);
        touch(view, MotionEvent.ACTION_UP, 200, 250);
        // The snap runs on the looper, so it gets 500 ms before the position is checked.
        idle(500);
        assertEquals(FloatBallManager.getMaxX(ball), ball.params.x);
        assertEquals(1, ball.edge);
        assertFalse(ball.edgeView.drawDarkBg);

        // A tap opens the user center; the ball stays lit while it is up
        touch(view, MotionEvent.ACTION_DOWN, 300, 250);
        touch(view, MotionEvent.ACTION_UP, 300, 250);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserCenterDialog);
        // Four seconds with the user center up would have dimmed the ball in the idle case above,
        // but here it must stay lit.
        idle(4000);
        assertFalse(ball.edgeView.drawDarkBg);
        ShadowDialog.getLatestDialog().dismiss();
        idle(4000);
        // After the dialog closes the ball dims again, and status is now expected to be 2, not the
        // 1 seen before the drag.
        assertEquals(2, ball.edgeView.status);
        assertTrue(ball.edgeView.drawDarkBg);

        Start.engine().invoke("sdkLogout", "");
        Start.waitFor("onSdkLogout", 2000);
        // Logout detaches the ball's view from its parent.
        assertNull(view.getParent());
    }

    @Test
    public void shakeOver25ShowsBallAtMostOncePerSecond() {
        FloatLogoMenu ball = login("player02");
        // "sensor" is the value of Context.SENSOR_SERVICE.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // More than a second passes after login before the first shake, so the one-second limit in
        // the test name does not block it.
        Start.settle(1100);
        YLManager.getInstance().hideFloat();
        // sqrt(15² + 15² + 10²) ≈ 23.5 is not a shake
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{15, 15, 10}).build());
        Start.settle(100);
        assertNull(ball.edgeView.getParent());
        // Start.shake() sends a reading strong enough to count, and it re-attaches the hidden
        // ball.
        Start.shake();
        Start.settle(100);
        assertNotNull(ball.edgeView.getParent());
        YLManager.getInstance().hideFloat();
        // This second shake comes about 100 ms after the one that showed the ball, so the limit
        // keeps the ball hidden.
        Start.shake();
        Start.settle(100);
        assertNull(ball.edgeView.getParent());
        Start.settle(1000);
        // Another 1000 ms have passed since the refused shake, so this one shows the ball again.
        Start.shake();
        Start.settle(100);
        assertNotNull(ball.edgeView.getParent());
    }
}
