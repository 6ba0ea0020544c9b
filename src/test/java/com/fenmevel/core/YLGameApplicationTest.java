/*
 * Checks the application start under Robolectric: first the statistics SDK and config picked at
 * application init, then the privacy splash on launch. The first test agrees in the privacy dialog
 * and expects the splash to detach and AppLog to be configured. The second marks privacy as agreed
 * beforehand and expects the splash to leave on its own once the clock moves 1500 ms.
 */
package com.fenmevel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.pridevio.PrefsHelper;
import com.pridevio.SdkConfig;
import com.pridevio.sdk.plugins.XJStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YLGameApplicationTest {

    @Test
    public void startRegistersStatisticsLoadsConfigAndShowsPrivacySplash() throws Exception {
        StubServer.start(new File("stubs/game")).reset();
        // Robolectric has already created the application, so these values come from its init,
        // before any activity is launched.
        Application app = RuntimeEnvironment.getApplication();
        // The router in com.pridevio.sdk.routers brought JRTTSDK in; the config asset was read.
        assertEquals("jrtt", XJStatistics.getInstance().sdkType());
        assertEquals("100001", SdkConfig.getInstance().getStatisticsAppId());
        assertEquals("1", SdkConfig.getInstance().getPkgId());

        Start.launch();
        assertEquals(View.VISIBLE, Start.view("xj_ll_privacy").getVisibility());
        View splash = (View) Start.view("xj_iv_splash").getParent();
        Start.tap("xj_btn_privacy_agree");
        assertFalse(splash.isAttachedToWindow());
        assertTrue(PrefsHelper.isPrivacyAgreed(app));
        // isSplash must be false once the splash has detached.
        assertFalse(YLManager.getInstance().isSplash);
        // The application init gave JRTT serial number "1", so the SDK init starts AppLog with the config's app.
        assertTrue(Start.waitUntil(() -> AppLog.config() != null, 10000));
        assertEquals("100001", AppLog.config().getAppId());
    }

    @Test
    public void agreedSplashGoesByItself() throws Exception {
        StubServer.start(new File("stubs/game")).reset();
        PrefsHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        Start.launch();
        View splash = (View) Start.view("xj_iv_splash").getParent();
        assertEquals(View.GONE, Start.view("xj_ll_privacy").getVisibility());
        // Moves the shadow clock past the splash delay; settle(0) then lets the work that has
        // become due run before the splash is checked.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        Start.settle(0);
        assertFalse(splash.isAttachedToWindow());
    }
}
