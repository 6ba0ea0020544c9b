/*
 * Sends role JSON through the script call sunUserInfo and checks what reaches /roles/report,
 * /comapi and AppLog. Each test starts a session and adds one user, and role() varies only the
 * action field. A call made before login only toasts. After login, six actions yield datatypes 1,
 * 1, 2 and 3, and action 1 without power yields no report.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.pridevio.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {
    private StubServer server;

    @Before
    public void started() throws Exception {
        server = TestSession.start();
        server.addUser("player01", "secret1");
    }

    private static String role(int action) {
        return "{\"action\":" + action + ",\"power\":9,\"roleName\":\"hero\",\"roleId\":\"r1\",\"gameLv\":7,\"zoneId\":\"1\","
                + "\"zoneName\":\"s1\",\"balance\":\"0\",\"roleCTime\":1,\"vipLv\":0,\"nowTime\":2,\"guildName\":\"g\","
                + "\"guildId\":\"1\",\"professionId\":1,\"profession\":\"p\",\"gender\":\"m\"}";
    }

    /** The fields of each report sent to path so far. */
    private List<String> reports(String path, String field) {
        List<String> out = new ArrayList<>();
        // Reports to other paths are skipped, and a report lacking the field adds null.
        for (StubServer.Report r : server.reports()) if (r.path.equals(path)) out.add(r.fields.get(field));
        return out;
    }

    @Test
    public void levelUpIsUploadedAndLogged() {
        String uid = TestSession.login("player01", "secret1");
        Start.engine().invoke("sunUserInfo", role(1));
        // Action 1 is a level-up: it becomes datatype 4 with gameLv 7, produces an update_level
        // event, and sends a levelLog report to /comapi after the init one.
        Start.waitUntil(() -> !reports("/roles/report", "uid").isEmpty(), 5000);
        assertEquals(List.of(uid), reports("/roles/report", "uid"));
        assertEquals(List.of("4"), reports("/roles/report", "datatype"));
        assertEquals(List.of("7"), reports("/roles/report", "rolelevel"));
        assertEquals("update_level", AppLog.events().get(AppLog.events().size() - 1)[0]);
        Start.waitUntil(() -> reports("/comapi", "level").contains("7"), 5000);
        assertEquals("levelLog", reports("/comapi", "sdk_type").get(1));
    }

    @Test
    public void actionsBecomeDataTypesAndOnlyTheseAreSent() {
        Start.engine().invoke("sunUserInfo", role(2));
        // Before login nothing is sent, as the counts below confirm.
        assertEquals("please login frist", ShadowToast.getTextOfLatestToast());
        TestSession.login("player01", "secret1");
        for (int action : new int[]{0, 2, 3, 4, 5, 6}) Start.engine().invoke("sunUserInfo", role(action));
        Start.engine().invoke("sunUserInfo", role(1).replace("\"power\":9,", ""));
        // Four role reports and a second /comapi report are awaited, then a settle lets any late
        // extra ones arrive before the exact lists are compared.
        Start.waitUntil(() -> reports("/roles/report", "datatype").size() >= 4, 5000);
        Start.waitUntil(() -> reports("/comapi", "sdk_type").size() > 1, 5000);
        Start.settle(500);
        assertEquals(List.of("init", "creatingRole"), reports("/comapi", "sdk_type"));
        List<String> types = reports("/roles/report", "datatype");
        // Sorted so the comparison does not depend on arrival order.
        types.sort(null);
        assertEquals(List.of("1", "1", "2", "3"), types);
        assertTrue(AppLog.events().stream().anyMatch(e -> e[0].equals("create_gamerole") && e[1].contains("hero")));
    }
}
