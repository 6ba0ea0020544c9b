/*
 * Drives the SDK's account flows end to end under Robolectric: the game calls sdkLogin or
 * sdkLogout through the engine, the test types into and taps the SDK dialogs by view id, and the
 * stub server answers the account requests. Each test first resets the stub and clears the static
 * singletons, then launches and waits for the package detail, because login is refused before
 * init. Results are read from the engine's onSdkLoginBack call as JSON, and from toasts, shown
 * dialogs and saved preferences.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.Start;
import stubs.StubServer;

/** The account jobs the game starts with sdkLogin/sdkLogout, through the SDK's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Counts the tests run in this JVM; each setup moves the clock ahead by one more hour than the
     * last, so test 3 starts 3 hours on, later than test 2's logins near the 2-hour mark.
     */
    private static int runs;
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(new File("stubs/game"));
        server.reset();
        // Static SDK state lives on from the previous test; a new process has none of it
        YLManager m = YLManager.getInstance();
        m.userBean = null;
        m.packageDetailBean = null;
        m.custProgressDialog = null;
        m.floatLogoMenu = null;
        // The dialogs hold their instances statically too; clearing them makes each test build
        // dialogs for its own activity.
        AccountLoginDialog.INSTANCE = null;
        RegisterByAccountDialog.instance = null;
        // With privacy already agreed the privacy dialog stays hidden, so launch goes straight to
        // the game.
        PrefsHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        // isFastClick keeps the last login time of a previous test, whose clock started where this one does
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
    }

    /**
     * Launches the game activity and blocks until init has stored the package detail; without it
     * sdkLogin is refused, as loginRefusedBeforeInitSucceeded shows.
     */
    private static Activity launch() {
        Activity activity = Start.launch();
        assertTrue(Start.waitUntil(() -> YLManager.getInstance().packageDetailBean != null, 5000));
        return activity;
    }

    /**
     * The one-second step keeps successive logins apart for isFastClick; clearing the calls lets
     * waitFor and lastCall see only this login's replies; settle gives the dialog time to open.
     */
    private static void sdkLogin() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Start.engine().clearCalls();
        Start.engine().invoke("sdkLogin", "");
        Start.settle(200);
    }

    /**
     * Waits up to 5 s for the engine's onSdkLoginBack call and parses its argument; the tests read
     * isOk, userName, uid and token from it.
     */
    private static JSONObject loginBack() throws Exception {
        return new JSONObject(Start.waitFor("onSdkLoginBack", 5000));
    }

    /**
     * sdkLogout must answer at once with an empty onSdkLogout, without any waiting.
     */
    private static void logout() {
        Start.engine().invoke("sdkLogout", "");
        assertEquals("", Start.lastCall("onSdkLogout"));
    }

    private static String text(String id) {
        return ((TextView) Start.view(id)).getText().toString();
    }

    /**
     * Taps and asserts the newest toast, the way each rejected input is checked below.
     */
    private static void tapToast(String id, String toast) {
        Start.tap(id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts every dialog shown so far, so a test can prove that a step opened none.
     */
    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    /** Registers through the register dialog that the first sdkLogin opens; returns the login reply. */
    private static JSONObject register(String name, String pwd) throws Exception {
        sdkLogin();
        Start.type("gr_account_register_account_dialog", name);
        Start.type("gr_account_register_password_dialog", pwd);
        Start.type("et_account_register_confirm_password", pwd);
        // Granting storage before the tap lets registration save the account picture without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.tap("gr_account_register_log_dialog");
        return loginBack();
    }

    @Test
    public void firstLoginRegistersTheRandomAccountAndSavesItsPicture() throws Exception {
        launch();
        sdkLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The register dialog fills in a generated account starting with yj; the test waits for
        // it, then copies the generated password into the confirm field.
        assertTrue(Start.waitUntil(() -> text("gr_account_register_account_dialog").startsWith("yj"), 5000));
        String name = text("gr_account_register_account_dialog");
        String pwd = text("gr_account_register_password_dialog");
        Start.type("et_account_register_confirm_password", pwd);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Start.tap("gr_account_register_log_dialog");

        JSONObject back = loginBack();
        assertTrue(back.getBoolean("isOk"));
        assertEquals(name, back.getString("userName"));
        // The stub gives the first registered user uid 10001.
        assertEquals("10001", back.getString("uid"));
        assertEquals(YLManager.getInstance().getUserBean().getSign(), back.getString("token"));
        assertTrue(Start.waitUntil(() -> ShadowToast.showedToast("系统将自动为你保存你的帐号和密码到相册里，请注意查看"), 3000));
        // The account picture is saved by an insert into the external images store, which must be
        // the first insert.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(RuntimeEnvironment.getApplication()
                .getContentResolver()).getInsertStatements().get(0).getUri());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registerRefusesEachBadInputAndAsksForStorage() throws Exception {
        launch();
        sdkLogin();
        Start.type("gr_account_register_account_dialog", "pl-ay!");
        // Typing filters the field to letters, digits and underscore, so pl-ay! becomes play, 4
        // characters and too short.
        assertEquals("play", text("gr_account_register_account_dialog"));
        tapToast("gr_account_register_log_dialog", "账号须为6-20位字母、数字或下划线");
        // 21 characters, one over the 20 allowed.
        Start.type("gr_account_register_account_dialog", "a23456789012345678901");
        tapToast("gr_account_register_log_dialog", "账号须为6-20位字母、数字或下划线");
        Start.type("gr_account_register_account_dialog", "player01");
        // 5 characters, one under the 6 required.
        Start.type("gr_account_register_password_dialog", "12345");
        tapToast("gr_account_register_log_dialog", "密码须为6-18位字母、数字或下划线");
        // 19 characters, one over the 18 allowed.
        Start.type("gr_account_register_password_dialog", "1234567890123456789");
        tapToast("gr_account_register_log_dialog", "密码须为6-18位字母、数字或下划线");
        Start.type("gr_account_register_password_dialog", "secret1");
        // An empty confirm field and a mismatch get separate toasts, checked in that order.
        Start.type("et_account_register_confirm_password", "");
        tapToast("gr_account_register_log_dialog", "请再次输入密码");
        Start.type("et_account_register_confirm_password", "secret2");
        tapToast("gr_account_register_log_dialog", "两次输入的密码不一致");

        // Without the storage permission the app asks; a refusal only skips the picture
        Start.type("et_account_register_confirm_password", "secret1");
        Start.started.clear();
        Start.tap("gr_account_register_log_dialog");
        Start.settle(100);
        // settle(100) first gives the tap time to raise the request that this answer refuses.
        Start.answerPermission(false);
        assertEquals("player01", loginBack().getString("userName"));
        assertTrue(ShadowToast.showedToast("未授权，无法对账号截图。"));
        assertFalse(ShadowToast.showedToast("系统将自动为你保存你的帐号和密码到相册里，请注意查看"));
    }

    @Test
    public void accountLoginStartsFromTheSavedAccount() throws Exception {
        server.addUser("player01", "secret1");
        // A saved account prefills the login dialog, so sdkLogin shows the login rather than
        // registration.
        AccountStore.getInstance(RuntimeEnvironment.getApplication()).saveAccount("player01", "secret1");
        launch();
        sdkLogin();
        assertEquals("player01", text("gr_account_login_account"));
        assertEquals("secret1", text("gr_account_login_password"));
        Start.tap("gr_account_login_log");
        JSONObject back = loginBack();
        assertTrue(back.getBoolean("isOk"));
        assertEquals("player01", back.getString("userName"));
        assertFalse(AccountLoginDialog.INSTANCE.isShowing());

        // The password is not kept: the account is saved as cipher_text and logs in again with its token
        assertEquals("cipher_text", PrefsHelper.loadAccounts(RuntimeEnvironment.getApplication()).get(0).getPassword());
        logout();
        sdkLogin();
        assertEquals("cipher_text", text("gr_account_login_password"));
        Start.tap("gr_account_login_log");
        assertEquals(back.getString("token"), loginBack().getString("token"));
        assertEquals("player01", PrefsHelper.loadAccount(RuntimeEnvironment.getApplication()).getName());
    }

    @Test
    public void loginAfterTheActivityIsRecreatedShowsOnTheNewOne() throws Exception {
        server.addUser("player01", "secret1");
        AccountStore.getInstance(RuntimeEnvironment.getApplication()).saveAccount("player01", "secret1");
        launch();
        sdkLogin();
        Start.tap("gr_account_login_log");
        loginBack();
        logout();
        // Destroys the first activity; the login dialog, progress dialog and float menu held in
        // statics must then bind to the second activity.
        Start.controller.pause().stop().destroy();
        Activity second = launch();
        sdkLogin();
        assertSame(second, AccountLoginDialog.INSTANCE.getHostActivity());
        Start.type("gr_account_login_password", "secret1");
        Start.tap("gr_account_login_log");
        loginBack();
        // The progress dialog's context wraps the activity, so its base context is compared.
        assertSame(second, ((ContextWrapper) YLManager.getInstance().custProgressDialog.getContext()).getBaseContext());
        assertSame(second, YLManager.getInstance().floatLogoMenu.activity);
    }

    @Test
    public void accountLoginRulesHistoryAndShowPassword() throws Exception {
        AccountStore store = AccountStore.getInstance(RuntimeEnvironment.getApplication());
        // Saved player02 first, then player01; newest first puts player01 in row 0 and player02 in
        // row 1.
        store.saveAccount("player02", "secret2");
        store.saveAccount("player01", "secret1");
        launch();
        sdkLogin();
        // Login checks only the account length here: 5 and 21 characters fail, then a 5-character
        // password fails.
        Start.type("gr_account_login_account", "abcde");
        tapToast("gr_account_login_log", "账号长度须为6-20位");
        Start.type("gr_account_login_account", "abcdefghijklmnopqrstu");
        tapToast("gr_account_login_log", "账号长度须为6-20位");
        Start.type("gr_account_login_account", "player01");
        Start.type("gr_account_login_password", "12345");
        tapToast("gr_account_login_log", "密码不能少于6位");

        EditText pwd = (EditText) Start.view("gr_account_login_password");
        Start.tap("gr_cbox_showpwd");
        // The checkbox switches the field between the visible-password and password input types.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        Start.tap("gr_cbox_showpwd");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        // The history popup lists the saved accounts, newest first; a pick fills both fields
        Start.tap("gr_account_login_more");
        Start.settle(300);
        ViewGroup list = AccountLoginDialog.INSTANCE.history_list;
        assertEquals(2, list.getChildCount());
        // Each history row is a ViewGroup whose first child is the account name.
        View second = ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        assertEquals("player02", ((TextView) second).getText().toString());
        second.performClick();
        assertEquals("player02", text("gr_account_login_account"));
        assertEquals("secret2", pwd.getText().toString());
        assertFalse(AccountLoginDialog.INSTANCE.mPopupWindow.isShowing());
    }

    @Test
    public void savedUserLogsInSilentlyWithItsToken() throws Exception {
        launch();
        JSONObject first = register("player01", "secret1");
        // The next start: nothing in memory, the user saved
        YLManager.getInstance().userBean = null;
        int shown = dialogs();
        sdkLogin();
        JSONObject back = loginBack();
        assertEquals(first.getString("uid"), back.getString("uid"));
        assertEquals(first.getString("token"), back.getString("token"));
        // The dialog count staying the same proves the saved token logged in without any UI.
        assertEquals(shown, dialogs());
    }

    @Test
    public void phoneCodeLoginThenItsSavedToken() throws Exception {
        String phone = "13800000001";
        server.addUser("player01", "secret1");
        AccountStore.getInstance(RuntimeEnvironment.getApplication()).saveAccount("player01", "secret1");
        launch();
        sdkLogin();
        // gr_phone_reg leaves the account login for the phone LoginDialog.
        Start.tap("gr_phone_reg");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        tapToast("yj_btn_get_verify_code", "请填写手机号码");
        // 12800000001 has eleven digits but fails the format check; 13800000001 below passes.
        Start.type("yj_et_register_phone", "12800000001");
        tapToast("yj_btn_get_verify_code", "手机号码格式错误");
        Start.type("yj_et_register_phone", phone);
        Start.tap("yj_btn_get_verify_code");
        // The stub keeps the last code sent to each number, so the test reads it instead of a text
        // message.
        assertTrue(Start.waitUntil(() -> server.lastCode(phone) != null
                && ShadowToast.showedToast("验证码已发送"), 5000));
        TextView button = (TextView) Start.view("yj_btn_get_verify_code");
        assertFalse(button.isEnabled());
        // After 3 s of countdown the button reads 56 or 57 seconds; the two values allow for when
        // the first tick fell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.getText().toString().matches("5[67]秒后重试"));

        Start.type("yj_et_register_code", "");
        tapToast("yj_btn_register_phone", "验证码不能为空");
        Start.type("yj_et_register_code", server.lastCode(phone));
        Start.type("yj_et_register_password", "pass123");
        Start.tap("yj_btn_register_phone");
        JSONObject back = loginBack();
        assertEquals(phone, back.getString("userName"));
        // A finished login re-enables the code button before its countdown runs out.
        assertTrue(button.isEnabled());

        // The phone account is saved as cipher_text: the login dialog logs in with its saved token
        logout();
        sdkLogin();
        assertEquals(phone, text("gr_account_login_account"));
        assertEquals("cipher_text", text("gr_account_login_password"));
        Start.tap("gr_account_login_log");
        JSONObject again = loginBack();
        assertEquals(back.getString("uid"), again.getString("uid"));
        assertEquals(back.getString("token"), again.getString("token"));
    }

    @Test
    public void forgetPasswordSetsANewOneAndReturnsToTheLogin() throws Exception {
        String phone = "13800000001";
        server.addUser(phone, "secret1");
        AccountStore.getInstance(RuntimeEnvironment.getApplication()).saveAccount(phone, "secret1");
        launch();
        sdkLogin();
        Start.tap("gr_login_forget_password");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ForgetPasswordDialog);
        // A 7-digit number gets the same format toast from both the code request and the submit.
        Start.type("yj_et_forget_phone", "1380000");
        tapToast("yj_btn_forget_code", "手机号码格式错误");
        tapToast("yj_btn_forget_submit", "手机号码格式错误");
        Start.type("yj_et_forget_phone", phone);
        Start.tap("yj_btn_forget_code");
        assertTrue(Start.waitUntil(() -> server.lastCode(phone) != null, 5000));
        tapToast("yj_btn_forget_submit", "验证码不能为空");
        Start.type("yj_et_forget_code", server.lastCode(phone));
        // new12 is 5 characters, under the 6 required.
        Start.type("yj_et_forget_password", "new12");
        tapToast("yj_btn_forget_submit", "密码须为6-18位字母、数字或下划线");
        Start.type("yj_et_forget_password", "newpass1");
        Start.tap("yj_btn_forget_submit");

        // A successful reset goes back to the account login, prefilled with the phone and the new
        // password.
        assertTrue(Start.waitUntil(() -> AccountLoginDialog.INSTANCE.isShowing(), 5000));
        assertEquals(phone, text("gr_account_login_account"));
        assertEquals("newpass1", text("gr_account_login_password"));
        Start.tap("gr_account_login_log");
        assertEquals(phone, loginBack().getString("userName"));
    }

    @Test
    public void realNameCheckAfterLoginWhenThePackageAsks() throws Exception {
        // Auth type 0 from the server makes the SDK ask for the real name right after login.
        server.setAuthType(0);
        launch();
        register("player01", "secret1");
        Dialog auth = ShadowDialog.getLatestDialog();
        // The real-name dialog is a plain Dialog, so its class is compared exactly; its close
        // button must be visible.
        assertEquals(Dialog.class, auth.getClass());
        assertEquals(View.VISIBLE, Start.view("yj_iv_close").getVisibility());
        tapToast("xj_btn_auth_submit", "请输入真实姓名和身份证号");
        Start.type("xj_et_auth_name", "张三丰");
        Start.type("xj_et_auth_idcard", "110101199003070011");
        Start.tap("xj_btn_auth_submit");

        assertTrue(Start.waitUntil(() -> !auth.isShowing(), 5000));
        UserBean user = YLManager.getInstance().getUserBean();
        // After the check the user counts as authorised and the name and card come back masked:
        // the first character of the name, the first six and last two digits of the 18-digit card.
        assertEquals(1, user.getIsauth());
        assertEquals("张**", user.getAuth().getRealname());
        assertEquals("110101**********11", user.getAuth().getCard());
    }

    @Test
    public void logoutAndTheRefusedLogins() throws Exception {
        launch();
        register("player01", "secret1");
        int shown = dialogs();
        sdkLogin();
        // A second sdkLogin while logged in only toasts: no onSdkLoginBack and no new dialog.
        assertEquals("当前已登录游戏，请先注销游戏", ShadowToast.getTextOfLatestToast());
        assertNull(Start.lastCall("onSdkLoginBack"));
        assertEquals(shown, dialogs());
        logout();
        assertNull(YLManager.getInstance().getUserBean());
        // Logout clears the user both in memory and in preferences, where loadUserBean then gives
        // an empty string.
        assertEquals("", PrefsHelper.loadUserBean(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loginRefusedBeforeInitSucceeded() {
        // With the detail refused, init fails, so neither sdkLogin through the engine nor
        // YJAPI.login on a bare activity opens a dialog; the direct call toasts instead.
        server.setRefuseDetail(true);
        Start.launch();
        Start.settle(500);
        int shown = dialogs();
        sdkLogin();
        assertEquals(shown, dialogs());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YJAPI.getInstance().login(activity);
        assertEquals("please init frist", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, dialogs());
    }
}
