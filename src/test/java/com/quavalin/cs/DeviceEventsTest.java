/*
 * Feeds MainActivity connectivity broadcasts, screen-size qualifiers and a trim-memory call, then
 * checks the engine's callbacks and the content root's layout. Every test first resets the server
 * and marks privacy agreed. The layout tests launch through runGame, which waits until the engine
 * has an entry, then call root(), which asserts the child count. Network state reaches the script
 * as two comma-joined booleans, and only after the engine reports running.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pridevio.PrefsHelper;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubs.Start;
import stubs.StubServer;

/** Network changes, the wide-screen bars and memory warnings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        StubServer.start(new File("stubs/game")).reset();
        PrefsHelper.setPrivacyAgreed(app, true);
    }

    /**
     * Sets the shadow's active network, where null means none, then broadcasts
     * CONNECTIVITY_ACTION; the intent carries no extras, so receivers must read the state set
     * first.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void lostNetworkPausesTheUpdate() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The server stand-in answers nothing while its monitor is held, so the update is still
        // waiting for its config when the network drops.
        synchronized (StubServer.get()) {
            Start.launch();
            network(null);
            Start.settle(100);
        }
        EgretNativeAndroid engine = Start.engine();
        // Once the block is left the server can answer, yet two seconds later entry is still null,
        // because with no network the update stays paused.
        Start.settle(2000);
        assertNull(engine.entry);
        network(wifi);
        // Restoring wifi lets the update finish, and entry must appear within 10 s.
        assertTrue(Start.waitUntil(() -> engine.entry != null, 10000));

        engine.invoke("@onState", "{\"state\":\"running\"}");
        network(null);
        // No network gives false,false, and the connected wifi info gives true,true.
        assertEquals("false,false", Start.waitFor("onNetworkChanged", 2000));
        network(wifi);
        Start.settle(100);
        assertEquals("true,true", Start.lastCall("onNetworkChanged"));
    }

    private MainActivity runGame() {
        MainActivity activity = Start.launch();
        assertTrue(Start.waitUntil(() -> Start.engine().entry != null, 10000));
        return activity;
    }

    /** The root's views after the layout: game area first, then the bars. */
    private ViewGroup root(MainActivity activity, int views) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        assertEquals(views, root.getChildCount());
        return root;
    }

    private static FrameLayout.LayoutParams params(View v) {
        return (FrameLayout.LayoutParams) v.getLayoutParams();
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void sideBarsOnAWideScreenAndMemoryWarnings() {
        MainActivity activity = runGame();
        ViewGroup root = root(activity, 3);
        View game = activity.findViewById(R.id.gameContent);
        // At w400dp-h600dp the game area is 337 wide at x 31, with a 31-wide bar on each side: 31
        // + 337 + 31 = 399, and the right bar starts at 31 + 337 = 368.
        assertEquals(337, game.getLayoutParams().width);
        assertEquals(31f, game.getX(), 0);
        // The engine's own root frame takes the game width, not the screen width.
        assertEquals(337, Start.engine().getRootFrameLayout().getLayoutParams().width);
        assertEquals(31, params(root.getChildAt(1)).width);
        assertEquals(31, params(root.getChildAt(2)).width);
        assertEquals(368, params(root.getChildAt(2)).leftMargin);

        // The trim level reaches the script as android followed by the number.
        activity.onTrimMemory(15);
        assertEquals("android15", Start.lastCall("onMemoryWarnning"));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void topAndBottomBarsOnATallScreen() {
        MainActivity activity = runGame();
        ViewGroup root = root(activity, 3);
        View game = activity.findViewById(R.id.gameContent);
        // At w360dp-h800dp the bars go above and below: 10 + 780 + 10 = 800, and the bottom bar's
        // top margin is 10 + 780 = 790.
        assertEquals(780, game.getLayoutParams().height);
        assertEquals(10f, game.getY(), 0);
        assertEquals(10, params(root.getChildAt(1)).height);
        assertEquals(10, params(root.getChildAt(2)).height);
        assertEquals(790, params(root.getChildAt(2)).topMargin);
    }

    @Test
    @Config(qualifiers = "w360dp-h700dp")
    public void noBarsInsideTheBand() {
        // The aspect 360/700 lies between 360/800, which gets top and bottom bars, and 400/600,
        // which gets side bars, so the game area is the root's only child.
        root(runGame(), 1);
    }
}
