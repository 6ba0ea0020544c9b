/*
 * Checks under Robolectric, against a local stub server, what YJAPI.initSDK hands its callback and
 * which statistics report the init sends. Each test starts and resets the stub, sets how the
 * server answers, then inits on a fresh activity and polls until results or reports appear.
 */
package com.fenmevel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YJAPIInitTest {
    /**
     * A copy-on-write list, so codes added by the callback can be read while the test polls it.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<>();

    private void init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is a dynamic proxy: it records the first argument of onInitResult and
        // returns null for every method, so the interface needs no written implementation.
        YJAPI.getInstance().initSDK(activity, (YJAPI.SDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YJAPI.SDKCallBack.class}, (p, m, a) -> {
                    if (m.getName().equals("onInitResult")) results.add((Integer) a[0]);
                    return null;
                }));
    }

    @Test
    public void initFetchesDetailAndStatisticsReportInit() throws Exception {
        StubServer server = StubServer.start(null);
        server.reset();
        init();
        // Waits for both the init result and the first report before asserting on either.
        assertTrue(Start.waitUntil(() -> !results.isEmpty() && !server.reports().isEmpty(), 10000));
        assertEquals(List.of(0), results);
        assertEquals(server.httpBase(), YLManager.getInstance().getSDKUrl());
        StubServer.Report report = server.reports().get(0);
        assertEquals("/comapi", report.path);
        assertEquals(Map.of("channel", "jrtt", "sdk_type", "init", "sdk", "1", "platform_id", "100001", "app_name", "demo"),
                report.fields);
    }

    @Test
    public void detailWithoutSdkReportTypeStartsNoStatistics() throws Exception {
        StubServer server = StubServer.start(null);
        server.reset();
        server.setReportType("api");
        init();
        assertTrue(Start.waitUntil(() -> !results.isEmpty(), 10000));
        // Settling after the result gives a late report time to arrive, so an empty list means
        // none was sent rather than one still in flight.
        Start.settle(500);
        assertEquals(List.of(0), results);
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void refusedDetailReportsMinusSix() throws Exception {
        StubServer server = StubServer.start(null);
        server.reset();
        server.setRefuseDetail(true);
        // Clears any detail an earlier test left in the singleton, so the refused request decides
        // the result.
        YLManager.getInstance().setPackageDetailBean(null);
        init();
        assertTrue(Start.waitUntil(() -> !results.isEmpty(), 10000));
        Start.settle(500);
        assertEquals(List.of(-6), results);
        assertTrue(server.reports().isEmpty());
    }
}
