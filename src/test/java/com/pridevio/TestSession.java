/*
 * Helpers used by PayTest to start the game and log in. start() resets the server and then calls
 * launch(). launch() clears the YLManager fields, dialog singletons and stored click time from any
 * earlier test and sets order polling to a 50 ms delay, a 500 ms period and 2 runs. It then agrees
 * to privacy, grants phone state, launches the game and waits up to 5 seconds for the package
 * detail. login() drives the real login dialog with a saved account and returns the new uid.
 * register() accepts the random account the register dialog fills in.
 */
package com.pridevio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.AccountInfo;
import com.pridevio.sdk.utils.ThreadPoolUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import stubs.Start;
import stubs.StubServer;

/** Test support: a started app (phone state granted) with fresh SDK state and short order polling, a login and a registration. */
public class TestSession {

    public static StubServer start() throws Exception {
        StubServer.start(new File("stubs/game")).reset();
        return launch();
    }

    /** start() without resetting the server stand-in. */
    public static StubServer launch() throws Exception {
        // These fields are nulled on the existing instance rather than replacing it, so a launch
        // in the same test starts without a user, package detail, progress dialog or ball.
        AppLog.reset();
        YLManager.getInstance().userBean = null;
        YLManager.getInstance().packageDetailBean = null;
        YLManager.getInstance().custProgressDialog = null;
        YLManager.getInstance().floatLogoMenu = null;
        AccountLoginDialog.INSTANCE = null;
        RegisterByAccountDialog.setInstance(null);
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        // These polling values make an unpaid order's checks fit in a test. PayTest raises the
        // initial delay where it needs polling held back.
        ReflectionHelpers.setStaticField(ThreadPoolUtil.class, "initialDelayMs", 50L);
        ReflectionHelpers.setStaticField(ThreadPoolUtil.class, "periodMs", 500L);
        ReflectionHelpers.setStaticField(ThreadPoolUtil.class, "maxRuns", 2);
        PrefsHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        // The phone state permission is granted before launch, so the startup request passes at
        // once and opens no permission activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Start.launch();
        // The server is returned once the package detail is in, or once 5 seconds run out.
        Start.waitUntil(() -> YLManager.getInstance().packageDetailBean != null, 5000);
        return StubServer.get();
    }

    /** Logs name in through the login dialog, as the user would; returns the uid. */
    public static String login(String name, String password) {
        AccountInfo account = new AccountInfo();
        account.setName(name);
        account.setPassword(password);
        PrefsHelper.saveAccount(RuntimeEnvironment.getApplication(), account);
        // The clock moves one second forward before the login taps. A second login in the same
        // test, as in PayTest, then starts a second later than the taps before it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Recorded engine calls are cleared so that the waitFor below can only be met by this
        // login's onSdkLoginBack.
        Start.engine().clearCalls();
        Start.engine().invoke("sdkLogin", "");
        Start.tap("gr_account_login_log");
        Start.waitFor("onSdkLoginBack", 5000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The uid is read from the user bean that the login set on YLManager.
        return YLManager.getInstance().getUserBean().getUid();
    }

    /** Opens the register dialog, keeps the random account it offers and taps register. */
    public static void register() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Start.engine().invoke("sdkLogin", "");
        // The register dialog fills its password field itself, so the helper waits until the field
        // is non-empty before reading it.
        Start.waitUntil(() -> ((EditText) Start.view("gr_account_register_password_dialog")).length() > 0, 5000);
        // Copying the offered password into the confirm field makes both fields match, so the
        // register tap submits the account as offered.
        Start.type("et_account_register_confirm_password",
                ((EditText) Start.view("gr_account_register_password_dialog")).getText().toString());
        Start.tap("gr_account_register_log_dialog");
    }
}
