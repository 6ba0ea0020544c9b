/*
 * Robolectric tests of the game's sdkPay call. Before each test, a pay without login must only
 * toast. The test then logs in and wraps the SDK callback in a proxy that records every
 * onPayResult code and forwards every call to the wrapped callback. pay() fires two pay requests
 * and checks that exactly one browser page opens, for the server's latest order. The tests change
 * ThreadPoolUtil's initial delay to steer when order polling runs. They check the result code, the
 * local order cache, the AppLog purchase event and the server report for both an unpaid and a paid
 * order.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.applog.AppLog;
import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The order JSON that every sdkPay call sends. Its "6.00" amount later appears in the server
     * report as "6", and its productName appears in the AppLog purchase event.
     */
    private static final String PAY = "{\"productId\":\"p1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"gameLevel\":\"3\","
            + "\"extraData\":\"x\",\"zoneId\":\"1\",\"zoneName\":\"s1\",\"cpOrderId\":\"c1\",\"vipLevel\":\"0\",\"amount\":\"6.00\","
            + "\"developerUrl\":\"http://cb\",\"productName\":\"gems\",\"productNameNoCount\":\"gems\"}";
    /**
     * Codes in the order onPayResult delivered them.
     */
    private final List<Integer> results = new ArrayList<>();
    private StubServer server;
    private String uid;

    @Before
    public void loggedIn() throws Exception {
        // This resets the server and uses TestSession's short polling settings: 50 ms initial
        // delay, 500 ms period and 2 runs.
        server = TestSession.start();
        Start.engine().invoke("sdkPay", PAY);
        // With no user logged in, the pay only shows the toast "请先登录" (log in first).
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        server.addUser("player01", "secret1");
        uid = TestSession.login("player01", "secret1");
        // The existing callback is captured before the field is replaced, so the proxy can forward
        // to it without calling itself.
        YJAPI.SDKCallBack shell = YLManager.getInstance().sdkCallBack;
        YLManager.getInstance().sdkCallBack = (YJAPI.SDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YJAPI.SDKCallBack.class}, (p, m, a) -> {
                    // The first argument of onPayResult is recorded as the code. Every call,
                    // recorded or not, is still forwarded, so the game keeps getting its
                    // callbacks.
                    if (m.getName().equals("onPayResult")) results.add((Integer) a[0]);
                    return m.invoke(shell, a);
                });
    }

    /** Pays through the game's sdkPay; returns the order number the pay page was opened for. */
    private String pay() {
        // Only intents started by this pay are then inspected.
        Start.started.clear();
        // sdkPay is called twice in a row, and the test expects a single pay page from the pair.
        Start.engine().invoke("sdkPay", PAY);
        Start.engine().invoke("sdkPay", PAY);
        List<Intent> pages = new ArrayList<>();
        Start.waitUntil(() -> Start.started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())), 5000);
        // After the first page appears, another 300 ms gives the second call time to start a page
        // of its own if it would.
        Start.settle(300);
        for (Intent i : Start.started) if (Intent.ACTION_VIEW.equals(i.getAction())) pages.add(i);
        assertEquals(1, pages.size());
        String no = server.lastOrder();
        // The page opened is httpBase + "/pay/" + the order number, for the order the server
        // created last.
        assertEquals(server.httpBase() + "/pay/" + no, pages.get(0).getDataString());
        return no;
    }

    @Test
    public void unpaidOrderIsPolledUntilPollingGivesUp() {
        // The first poll comes 2000 ms after the order, so the logout below happens before any
        // poll has run.
        ReflectionHelpers.setStaticField(ThreadPoolUtil.class, "initialDelayMs", 2000L);
        String no = pay();
        assertTrue(LocalCache.getPayOrders(uid).containsKey(no));
        Start.engine().invoke("sdkLogout", "");
        Start.waitUntil(() -> !results.isEmpty(), 10000);
        // Polling still runs after logout and ends with the single code -150.
        assertEquals(List.of(-150), results);
        // The server saw this order queried with the uid of the user who placed it, even though
        // the query came after logout.
        assertEquals(uid, server.queryUid(no));
        assertTrue(LocalCache.getPayOrders(uid).isEmpty());
    }

    @Test
    public void paidSavedOrderIsFoundAtTheNextLoginAndReported() {
        // A 60-second delay keeps any poll from running before the schedule is cancelled on the
        // next line.
        ReflectionHelpers.setStaticField(ThreadPoolUtil.class, "initialDelayMs", 60000L);
        String no = pay();
        ThreadPoolUtil.cancelLoopOrderSchedule(no);
        // The order stays in the local cache. A 50 ms delay lets the check scheduled at the next
        // login run quickly.
        ReflectionHelpers.setStaticField(ThreadPoolUtil.class, "initialDelayMs", 50L);
        server.markPaid(no);
        Start.engine().invoke("sdkLogout", "");
        // Logging in again starts a check of the orders saved for this uid, and the server now
        // reports this order as paid.
        TestSession.login("player01", "secret1");
        Start.waitUntil(() -> !results.isEmpty(), 5000);
        assertEquals(List.of(-153), results);
        assertTrue(LocalCache.getPayOrders(uid).isEmpty());
        // The newest AppLog event is a purchase whose content carries the product name from PAY.
        assertEquals("purchase", AppLog.events().get(AppLog.events().size() - 1)[0]);
        assertTrue(AppLog.events().get(AppLog.events().size() - 1)[1].contains("\"content_name\":\"gems\""));
        // The test waits for more than one report and reads the newest. That report is the pay,
        // with the order number and the amount as "6".
        Start.waitUntil(() -> server.reports().size() > 1, 5000);
        Map<String, String> report = server.reports().get(server.reports().size() - 1).fields;
        assertEquals("pay", report.get("sdk_type"));
        assertEquals(no, report.get("out_trade_no"));
        assertEquals("6", report.get("amount"));
    }
}
