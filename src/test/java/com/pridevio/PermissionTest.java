/*
 * Robolectric tests of runtime permission handling. One test launches the game with
 * SdkConfig.needsInit set. It checks that the app asks for READ_PHONE_STATE, and that denying it
 * writes false to "permissionStatus" in the "YouYiData" preferences. The other test calls
 * PermissionRequester.requestPermission directly. A null activity and a denied or empty result
 * each produce one fail, and a granted permission passes without starting an activity. A
 * permission not yet granted starts PermissionsActivity with the message extra. Each outcome
 * arrives through the shared ResultCallback, which records its answers in order.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pridevio.sdk.activity.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * Answers in the order cb received them.
     */
    private final List<String> answers = new ArrayList<>();
    private final ResultCallback cb = new ResultCallback() {
        @Override
        public void onPass() {
            answers.add("pass");
        }

        @Override
        public void onFail() {
            answers.add("fail");
        }
    };

    /**
     * The newest started intent carries the permission being asked for in its "permission" extra.
     * The 100 ms settle lets the launch or request start it first.
     */
    private static String asked() {
        Start.settle(100);
        return Start.started.get(Start.started.size() - 1).getStringExtra("permission");
    }

    @Test
    public void phoneStateIsAskedAtInitAndADenialIsKept() throws Exception {
        // This test resets the server itself because it has no @Before method.
        StubServer.start(new File("stubs/game")).reset();
        SdkConfig.needsInit = true;
        Start.launch();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked());
        Start.answerPermission(false);
        // The lookup defaults to true, so reading false proves the denial was written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("YouYiData", 0)
                .getBoolean("permissionStatus", true));
    }

    @Test
    public void requesterPassesGrantedAndFailsDeniedOrUnasked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null activity fails at once, without starting any activity.
        PermissionRequester.requestPermission(null, Manifest.permission.CAMERA, "", cb);
        // A permission already granted to the application passes and starts nothing, which the
        // null check below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionRequester.requestPermission(activity, Manifest.permission.RECORD_AUDIO, "", cb);
        assertEquals(List.of("fail", "pass"), answers);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // CAMERA has not been granted, so the request starts PermissionsActivity and passes the
        // message "m" along as an extra.
        PermissionRequester.requestPermission(activity, Manifest.permission.CAMERA, "m", cb);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m", intent.getStringExtra("message"));
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        // The result array holds 0, which is PackageManager.PERMISSION_GRANTED, so cb gets "pass"
        // and the activity finishes.
        asking.onRequestPermissionsResult(100101, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(asking.isFinishing());
        PermissionRequester.requestPermission(activity, Manifest.permission.CAMERA, "m", cb);
        // An empty result for the second CAMERA request and the later onResult(1) together add
        // exactly one "fail", as the last assert shows.
        asking.onRequestPermissionsResult(100101, new String[0], new int[0]);
        PermissionRequester.onResult(1);
        assertEquals(List.of("fail", "pass", "pass", "fail"), answers);
    }
}
