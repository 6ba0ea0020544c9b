/*
 * Each test launches the game, plays script calls into the engine and reads the callback each one
 * answers with. call() clears recorded calls first so the wait sees only this reply, and started()
 * returns the last started intent. The queries test also changes the static MainActivity.initUrl
 * and the server version, so its later steps depend on the earlier ones.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.video.EgretVideoHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import stubs.Start;
import stubs.StubServer;

/** The game script's calls through the handlers MainActivity registers, once the game runs. */
@RunWith(RobolectricTestRunner.class)
public class ScriptCallsTest {
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void runGame() throws Exception {
        activity = Start.launchGame();
        engine = Start.engine();
    }

    private String call(String name, String arg, String reply) {
        engine.clearCalls();
        engine.invoke(name, arg);
        return Start.waitFor(reply, 5000);
    }

    private Intent started(String name, String arg) {
        engine.invoke(name, arg);
        Start.settle(0);
        return Start.started.get(Start.started.size() - 1);
    }

    @Test
    public void queriesAnswerTheScript() {
        assertEquals("1.0.18", call("getVersionName", "", "onGetVersionName"));
        // The reply joins two JSON texts with |||: the engine config first, then the device info.
        String[] init = call("getInitJSData", "", "onInitJSData").split("\\|\\|\\|");
        assertEquals("https://config.example/game/index.html", JSON.parseObject(init[0]).getString("entry"));
        JSONObject device = JSON.parseObject(init[1]);
        // The default Robolectric screen gives 320 by 470, with no safe-area insets and no notch.
        assertEquals("[320,470]", device.getString("screenSize"));
        assertEquals("[0,0,0,0]", device.getString("safeArea"));
        assertEquals("en", device.getString("langCode"));
        assertEquals("0", JSON.parseObject(call("getVMInfo", "", "onGetVMInfo")).getString("isVM"));
        JSONObject notch = JSON.parseObject(call("hasNotchInScreen", "", "onHasNotchInScreen"));
        assertEquals(false, notch.getBoolean("hasNotchInScreen"));
        assertEquals(470, notch.getIntValue("screenHeight"));
        assertEquals("", call("getImei", "", "onGetImei"));
        assertEquals("en", call("getLanguage", "", "onGetLanguage"));
        // Only a range is checked, since the index is not fixed.
        assertTrue(call("getLoadingBgIdx", "", "onLoadingBgIdx").matches("[1-6]"));
        // @onError and @onJSError pass their text back to the script unchanged.
        assertEquals("boom", call("@onError", "boom", "onError"));
        assertEquals("js", call("@onJSError", "js", "onJSError"));

        engine.invoke("copyText", "hello");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());

        StubServer.get().setVersion(7);
        assertEquals("7", call("getRemoteResVersion", "", "onGetRemoteResVersion"));
        // With initUrl pointing at a path the server lacks, the remote version is answered as 0
        // rather than as a failure.
        MainActivity.initUrl = "https://config.example/res/none";
        assertEquals("0", call("getRemoteResVersion", "", "onGetRemoteResVersion"));

        // The network state reaches the script only once the engine reports running.
        engine.invoke("getNetwork", "");
        Start.settle(100);
        assertNull(Start.lastCall("onNetworkChanged"));
        engine.invoke("@onState", "{\"state\":\"running\"}");
        // Robolectric's default network gives true,false here, while DeviceEventsTest's connected
        // wifi gives true,true.
        assertEquals("true,false", call("getNetwork", "", "onNetworkChanged"));

        Intent url = started("openURL", "https://example.com/x");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://example.com/x", url.getDataString());
        assertTrue(started("joinQQGroup", "k1").getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
    }

    @Test
    public void filesPreloadAndVideo() throws Exception {
        byte[] served = Files.readAllBytes(new File("stubs/game/js/main.js").toPath());
        // The expected MD5 is computed from the served file, so the downloaded copy must match it
        // byte for byte; a missing file answers the text null.
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(served));
        assertEquals(md5, call("getFileMD5", "js/main.js", "onFileMD5"));
        assertEquals("null", call("getFileMD5", "none.js", "onFileMD5"));

        engine.invoke("setBaseVersion", "3");
        // The number is stored in the preloader preferences as baseVersion, the value
        // PreloaderTest raises to drop older records.
        assertEquals(3, activity.getSharedPreferences("preloader", Context.MODE_PRIVATE).getInt("baseVersion", 0));

        // preload answers with the same list once done, after a progress of 2: 2 for two files;
        // the argument on gives an empty reply.
        assertEquals("[\"js/main.js\",\"index.html\"]", call("preload", "[\"js/main.js\",\"index.html\"]", "preloadComplete"));
        assertEquals("2: 2", Start.lastCall("preloadProgress"));
        assertEquals("", call("preload", "on", "preloadComplete"));

        EgretVideoHelper video = EgretVideoHelper.last();
        engine.invoke("createVideo", "1");
        engine.invoke("setFullScreen", "");
        assertTrue(video.created && video.skipButton && video.fullScreen);
        // setFileUrl answers 1 for both existing files and 0 for none.mp4; fileStatus is 1 for
        // main.js but 0 for loading_bg1.jpg, whose url stays game-relative.
        assertEquals("1", call("setFileUrl", "js/main.js", "onSetVieoUrl"));
        assertEquals(1, video.fileStatus);
        assertEquals("1", call("setFileUrl", "ui2/loading/loading_bg1.jpg", "onSetVieoUrl"));
        assertEquals(0, video.fileStatus);
        assertEquals("game/ui2/loading/loading_bg1.jpg", video.url);
        assertEquals("0", call("setFileUrl", "none.mp4", "onSetVieoUrl"));
        engine.invoke("play", "");
        assertTrue(video.playing);
        video.complete(true);
        assertEquals("1", Start.lastCall("onPlayVideoComplete"));

        engine.invoke("hideLoading", "");
        // hideLoading removes the loading background from the layout rather than only hiding it.
        assertNull(activity.findViewById(R.id.loadingBg));
    }
}
