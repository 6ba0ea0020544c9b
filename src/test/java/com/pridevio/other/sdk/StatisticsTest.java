/*
 * Checks that a started session configures and starts AppLog and sends an init report, and that
 * registering then logs a register event and sends a second report with the new uid. It also
 * checks that with the report type set to api, neither AppLog nor the server sees anything. The
 * first test reads reports by position, so report 0 must be the init one and report 1 the
 * registration one.
 */
package com.pridevio.other.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.fenmevel.core.YLManager;
import com.pridevio.TestSession;
import com.pridevio.sdk.plugins.XJStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void initAndRegistrationReachAppLogAndTheReportEndpoint() throws Exception {
        StubServer server = TestSession.start();
        assertEquals("100001", AppLog.config().getAppId());
        assertEquals("demo", AppLog.config().getAppName());
        assertTrue(AppLog.started());
        // Reports arrive asynchronously, so the test waits up to 5000 ms before get(0); without
        // the wait the index could be out of range.
        Start.waitUntil(() -> !server.reports().isEmpty(), 5000);
        assertEquals("init", server.reports().get(0).fields.get("sdk_type"));
        assertEquals("jrtt", server.reports().get(0).fields.get("channel"));

        TestSession.register();
        // The permission is granted before waiting for onSdkLoginBack, the callback this test
        // treats as the end of registration.
        Start.answerPermission(true);
        Start.waitFor("onSdkLoginBack", 5000);
        assertEquals("系统将自动为你保存你的帐号和密码到相册里，请注意查看", ShadowToast.getTextOfLatestToast());
        assertEquals("register", AppLog.events().get(0)[0]);
        assertTrue(AppLog.events().get(0)[1].contains("userRegister"));
        Start.waitUntil(() -> server.reports().size() > 1, 5000);
        Map<String, String> registered = server.reports().get(1).fields;
        assertEquals("registered", registered.get("sdk_type"));
        assertEquals(YLManager.getInstance().getUserBean().getUid(), registered.get("uid"));
    }

    @Test
    public void nothingIsReportedUnlessJrttReportsThroughTheSdk() throws Exception {
        StubServer server = StubServer.start(new File("stubs/game"));
        server.reset();
        // With report type api, the assertions below expect AppLog never to be configured, and
        // expect neither creatingRole nor levelLog to be recorded or reported.
        server.setReportType("api");
        TestSession.launch();
        assertNull(AppLog.config());
        XJStatistics.getInstance().creatingRole("hero");
        XJStatistics.getInstance().levelLog(2);
        Start.settle(500);
        assertTrue(AppLog.events().isEmpty());
        assertTrue(server.reports().isEmpty());
    }
}
