/*
 * Checks the update that runs before the game: it fetches the config and version info, downloads
 * differing files into files/game, writes version.json, then gives the engine its entry. Each test
 * resets the server; start() launches and waits for an entry, and expectToast() launches and waits
 * for a new toast. On failure the app either toasts and stops with entry null, or toasts and still
 * runs when only the record cannot be written, or shows a dialog whose button restarts the app.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private File game;

    @Before
    public void server() throws Exception {
        server = StubServer.start(new File("stubs/game"));
        server.reset();
        game = new File(app.getFilesDir(), "game");
    }

    /** Starts the app until the engine runs; returns the progress views it showed, which runGame removes. */
    private View[] start() {
        View[] views = new View[2];
        // The proxy returns null for every lifecycle callback and acts only on the first
        // onActivityPostCreated, so the views are captured before runGame detaches them.
        app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (p, m, a) -> {
                    if (m.getName().equals("onActivityPostCreated") && views[0] == null) {
                        views[0] = ((MainActivity) a[0]).progressBar;
                        views[1] = ((MainActivity) a[0]).progressText;
                    }
                    return null;
                }));
        Start.launch();
        assertTrue(Start.waitUntil(() -> Start.engine().entry != null, 10000));
        return views;
    }

    @Test
    public void updateDownloadsWhatDiffersThenRunsTheGame() throws Exception {
        // Serving the temporary folder lets the test choose the files: a 1-byte index.html and a
        // 3000-byte js/main.js.
        server.setGameDir(tmp.getRoot());
        Files.write(tmp.newFile("index.html").toPath(), "a".getBytes());
        Files.write(new File(tmp.newFolder("js"), "main.js").toPath(), new byte[3000]);
        View[] views = start();
        assertEquals("https://config.example/game/index.html", Start.engine().entry);
        assertEquals(game.getAbsolutePath() + "/", Start.engine().config.preloadPath);
        assertEquals(100, ((android.widget.ProgressBar) views[0]).getProgress());
        // The label shows 3001 bytes / 1024 ≈ 2.93 KB as both sizes, at 100%, so progress counts
        // the bytes of all files together.
        assertTrue(((TextView) views[1]).getText().toString().matches("资源下载中\\.{3}\\[2\\.93 *KB/2\\.93 *KB] +100%"));
        assertNull(views[0].getParent());
        assertNull(views[1].getParent());
        assertArrayEquals(new byte[3000], Files.readAllBytes(new File(game, "js/main.js").toPath()));
        assertEquals(1, record().getIntValue("version"));
        assertEquals(2, record().getJSONObject("files").size());

        // Same files again: nothing is downloaded; a changed one (version 2) is the only download.
        new File(game, "index.html").setLastModified(0);
        new File(game, "js/main.js").setLastModified(0);
        views = start();
        // With nothing to download, the progress bar is hidden rather than shown at 100.
        assertEquals(View.GONE, views[0].getVisibility());
        Files.write(new File(tmp.getRoot(), "index.html").toPath(), "b".getBytes());
        server.setVersion(2);
        start();
        assertEquals("b", new String(Files.readAllBytes(new File(game, "index.html").toPath())));
        // Only index.html changed at version 2, so main.js keeps mtime 0.
        assertEquals(0, new File(game, "js/main.js").lastModified());
        assertEquals(2, record().getIntValue("version"));
        // A record older than the script's base version is dropped: everything comes again.
        Start.engine().invoke("setBaseVersion", "2");
        start();
        // Base 2 equals the record's version 2, so the record is kept and nothing is downloaded;
        // base 3 is newer, so the record is dropped and main.js gets a fresh mtime.
        assertEquals(0, new File(game, "js/main.js").lastModified());
        Start.engine().invoke("setBaseVersion", "3");
        start();
        assertTrue(new File(game, "js/main.js").lastModified() > 0);
    }

    private JSONObject record() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File(game, "version.json").toPath())));
    }

    private void expectToast(String text) {
        int before = ShadowToast.shownToastCount();
        Start.launch();
        assertTrue(Start.waitUntil(() -> ShadowToast.shownToastCount() > before, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    @Test
    public void refusedConfigOrVersionInfoToastsAndStops() {
        // A refused config gives the TIP1 toast, and a refused version.json gives TIP4 followed by
        // the HTTP 404 exception text.
        server.setRefusePath("/api/getjsconf");
        expectToast(BuildConfig.LOAD_ERRO_TIP1[0]);
        server.setRefusePath("/res/version.json");
        expectToast(BuildConfig.LOAD_ERRO_TIP4[0] + "java.io.IOException: HTTP 404");
        Start.settle(500);
        // After settling, entry is still null: both failures stop before the game.
        assertNull(Start.engine().entry);
    }

    @Test
    public void missingBrokenOrUnwritableRecordToasts() throws Exception {
        File record = new File(game, "version.json");
        // A directory in place of version.json gives TIP2, and a record holding only a version
        // field gives TIP3.
        record.mkdirs();
        expectToast(BuildConfig.LOAD_ERRO_TIP2[0]);
        record.delete();
        Files.write(record.toPath(), "{\"version\":1}".getBytes());
        expectToast(BuildConfig.LOAD_ERRO_TIP3[0]);
        assertNull(Start.engine().entry);

        // Nothing to download, but the record cannot be written: the toast, then the game runs.
        record.delete();
        // Turning the game folder into a plain file makes version.json unwritable, and the empty
        // temporary folder served here leaves nothing to download.
        game.delete();
        game.createNewFile();
        server.setGameDir(tmp.getRoot());
        expectToast(BuildConfig.LOAD_ERRO_TIP5[0]);
        // Unlike the other failures, the game still gets its entry after this toast.
        assertTrue(Start.waitUntil(() -> Start.engine().entry != null, 5000));
    }

    @Test
    public void failedDownloadAsksToRestart() {
        server.setRefusePath("/res/js/main.js");
        Start.launch();
        assertTrue(Start.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // The message is UPDATE_FAILED with $url and $cause replaced by the refused file's full
        // URL and the exception text.
        assertEquals(BuildConfig.UPDATE_FAILED[0].replace("$url", "https://config.example/res/js/main.js")
                        .replace("$cause", "java.io.IOException: HTTP 404"),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(Start.engine().entry);
        try {
            // The positive button ends the process, so the restart intent is checked inside the
            // catch that the Exit reaches.
            Start.tap("android:button1");
            Start.settle(500);
            fail();
        } catch (Start.Exit e) {
            Intent restart = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }
}
