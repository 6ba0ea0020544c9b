/*
 * Launches the game before each test and plays engine calls that restart or quit the app.
 * restarts() expects the call to throw Start.Exit with status 0, and expects the last started
 * intent to reopen MainActivity with CLEAR_TASK. restartsAndFinish runs its steps in order on one
 * activity, so each step sees the language and files the earlier ones left.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;


import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.Start;

/** The calls that restart or end the app, and the exit confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void runGame() throws Exception {
        activity = Start.launchGame();
        engine = Start.engine();
    }

    /** Plays the call, which must end the process through a restart. */
    private void restarts(String name, String arg) {
        try {
            engine.invoke(name, arg);
            // Reaching fail means the call returned instead of ending the process.
            fail(name);
        } catch (Start.Exit e) {
            assertEquals(0, e.status);
        }
        Start.settle(0);
        Intent restart = Start.started.get(Start.started.size() - 1);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void restartsAndFinish() {
        restarts("switchLanguage", "fr");
        assertEquals("fr", DeviceInfo.getLanguage(activity));

        restarts("exitGame", "restart");
        // A restart does not finish the activity.
        assertFalse(activity.isFinishing());

        File downloaded = new File(activity.getFilesDir(), "game/js/main.js");
        assertTrue(downloaded.exists());
        restarts("cleanup", "");
        assertFalse(downloaded.exists());
        assertFalse(new File(activity.getFilesDir(), "game/version.json").exists());

        // With an empty argument, unlike restart, exitGame finishes the activity, exits the engine
        // and sends action 5 and onSdkQuit to the script.
        engine.invoke("exitGame", "");
        assertTrue(activity.isFinishing() && engine.exited);
        assertEquals("{\"action\":5}", Start.lastCall("noticeSubUserInfo"));
        assertEquals("", Start.lastCall("onSdkQuit"));
    }

    @Test
    public void exitConfirmation() {
        engine.invoke("sdkQuit", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // button2 is the dialog's negative button: the dialog closes and the app keeps running.
        Start.tap("android:button2");
        Start.settle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || activity.isFinishing());

        // Back opens the same confirmation, and the positive button1 ends the process with status
        // 0.
        Start.back();
        try {
            Start.tap("android:button1");
            Start.settle(0);
            fail();
        } catch (Start.Exit e) {
            assertEquals(0, e.status);
        }
        assertTrue(activity.isFinishing());
        assertEquals("", Start.lastCall("onSdkQuit"));
    }
}
