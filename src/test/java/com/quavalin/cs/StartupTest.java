/*
 * Checks that the app runs as CBApplication and that launching MainActivity shows a visible
 * loading background with an image, alongside the game area.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void server() throws Exception {
        // The reset before each test keeps no server settings from an earlier test.
        StubServer.start(new File("stubs/game")).reset();
    }

    @Test
    public void applicationAndLoadingScreenStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CBApplication);
        MainActivity activity = Start.launch();
        ImageView loading = (ImageView) Start.view("loadingBg");
        assertNotNull(loading.getDrawable());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNotNull(activity.findViewById(R.id.gameContent));
    }
}
