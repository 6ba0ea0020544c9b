/*
 * Robolectric tests of the user center dialog opened by tapping the floating ball. Each test
 * builds its session with FloatBallTest's server() and login(), calling setters on the server
 * first where a row depends on them. The helpers chain: row() calls open() and then taps a row by
 * its title text. sendCodeAndBind() asks for a code, takes it from the server's record and submits
 * it. toastAfter() returns the text of the first toast shown after a tap. The tests cover each
 * row: my info, real name, binding and changing the phone, customer service, password reset,
 * account cancel, logging out and the landscape layout.
 */
package com.pridevio;

import static com.pridevio.FloatBallTest.login;
import static com.pridevio.FloatBallTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    static UserCenterDialog open() {
        Start.tap("xj_float_ball");
        Start.settle(100);
        // The dialog shown last is taken to be the user center opened by the ball tap.
        return (UserCenterDialog) ShadowDialog.getLatestDialog();
    }

    static Dialog row(String title) {
        open();
        // The "text:" prefix taps a view by its visible text, here a user center row's title.
        Start.tap("text:" + title);
        Start.settle(100);
        return ShadowDialog.getLatestDialog();
    }

    static List<String> titles(UserCenterDialog center) {
        List<String> titles = new ArrayList<>();
        for (com.fenmevel.core.model.UserCenterItem item : center.userCenterItems) titles.add(item.mTitle);
        return titles;
    }

    static void tap(String id) {
        Start.tap(id);
        Start.settle(300);
    }

    static void sendCodeAndBind(String phone) {
        tap("gr_getcode_forgetpwd_dialog");
        // The code is read from the server's record for that number once it exists, and typed in
        // exactly as sent.
        assertTrue(Start.waitUntil(() -> StubServer.get().lastCode(phone) != null, 5000));
        Start.type("gr_code_bindphone_dialog", StubServer.get().lastCode(phone));
        tap("gr_btn_bind_phone_dialog");
    }

    static String toastAfter(String id) {
        // Counting toasts before the tap means a toast shown earlier is not mistaken for this
        // tap's toast.
        int before = ShadowToast.shownToastCount();
        Start.tap(id);
        assertTrue(Start.waitUntil(() -> ShadowToast.shownToastCount() > before, 5000));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void myInfoShowsAccountAndIdAndOnlyDefaultRows() throws Exception {
        server();
        login("player01");
        // With default server settings the center lists exactly these four rows, in this order: my
        // info, bind phone, reset password and cancel account.
        assertEquals(List.of("我的信息", "绑定手机", "重置密码", "注销账号"), titles(open()));
        Start.tap("text:我的信息");
        Start.settle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        // The account line reads "账号:" plus the login name, and the id line reads "id:" plus the
        // uid.
        assertEquals("账号:player01", ((TextView) Start.view("xj_tv_user_info_account")).getText().toString());
        assertEquals("id:" + YLManager.getInstance().getUserBean().getUid(),
                ((TextView) Start.view("xj_tv_user_info_id")).getText().toString());
        // Back closes the info dialog and returns to the user center.
        tap("yj_tv_back");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserCenterDialog);
    }

    @Test
    public void realNameVerifiesThenShowsStoredNameAndCard() throws Exception {
        // Auth type 2 is set before login so that the session has a real-name row.
        server().setAuthType(2);
        login("player02");
        // This closes the dialog that is on top after login, so the row tap reaches the user
        // center.
        tap("yj_iv_close");
        row("实名认证");
        Start.type("xj_et_auth_name", "张三丰");
        Start.type("xj_et_auth_idcard", "110101199001011234");
        tap("xj_btn_auth_submit");
        // The submit only counts once the user bean's isauth turns 1.
        assertTrue(Start.waitUntil(() -> YLManager.getInstance().getUserBean().getIsauth() == 1, 5000));
        // Once verified, the same row opens RealNameDialog with the stored details.
        assertTrue(row("实名认证") instanceof RealNameDialog);
        // The name is masked to its first character plus two stars. The 18-character card keeps
        // its first 6 and last 2 characters, with 10 stars between them.
        assertEquals("张**", ((TextView) Start.view("tv_real_name")).getText().toString());
        assertEquals("110101**********34", ((TextView) Start.view("tv_real_idCard")).getText().toString());
    }

    @Test
    public void bindPhoneSendsCodeBindsThenSaysAlreadyBound() throws Exception {
        server();
        login("player03");
        assertTrue(row("绑定手机") instanceof BindPhoneDialog);
        Start.type("gr_bind_phone_dialog", "13800138000");
        Start.type("gr_code_bindphone_dialog", "0");
        // The code "0" is refused, and the server's message is shown as the toast.
        assertEquals("wrong verification code", toastAfter("gr_btn_bind_phone_dialog"));
        sendCodeAndBind("13800138000");
        // A successful first bind still toasts "换绑成功".
        assertTrue(Start.waitUntil(() -> "换绑成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("13800138000", YLManager.getInstance().getUserBean().getMobile());
        open();
        // Once a phone is bound, the row only toasts "该账号已绑定手机" (this account already has a
        // phone).
        assertEquals("该账号已绑定手机", toastAfter("text:绑定手机"));
    }

    @Test
    public void changePhoneChecksOldNumberThenBindsNew() throws Exception {
        // setShowUnbind("1") makes the phone row read "换绑手机" (change phone).
        server().setShowUnbind("1");
        login("player04");
        // The local user bean is given a phone number so that the check dialog opens filled in
        // with it.
        YLManager.getInstance().getUserBean().setMobile("13800138000");
        BindPhoneDialog check = (BindPhoneDialog) row("换绑手机");
        assertEquals("unbind", check.bindType);
        assertEquals("13800138000", check.etPhone.getText().toString());
        sendCodeAndBind("13800138000");
        // A correct code for the old number replaces the dialog with a new one in "bind" mode.
        assertTrue(Start.waitUntil(() -> ShadowDialog.getLatestDialog() != check, 5000));
        BindPhoneDialog bind = (BindPhoneDialog) ShadowDialog.getLatestDialog();
        assertEquals("bind", bind.bindType);
        Start.type("gr_bind_phone_dialog", "13900139000");
        sendCodeAndBind("13900139000");
        assertTrue(Start.waitUntil(() -> "换绑成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("13900139000", YLManager.getInstance().getUserBean().getMobile());
    }

    @Test
    public void customerServiceOpensCstUrl() throws Exception {
        // setShowService("1") adds the "客服" (customer service) row.
        server().setShowService("1");
        login("player05");
        Dialog dialog = row("客服");
        assertTrue(dialog instanceof CustomDialog);
        // The web view is the first child of the dialog's content, and it must have loaded the
        // manager's customer service URL.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(YLManager.getInstance().getCstUrl(), shadowOf(web).getLastLoadedUrl());
        // The customer service URL is httpBase + "/service/#/?".
        assertEquals(StubServer.get().httpBase() + "/service/#/?", YLManager.getInstance().getCstUrl());
    }

    @Test
    public void resetPasswordRefusesBadInputThenSavesNewPassword() throws Exception {
        server();
        login("player06");
        ChangePasswordDialog dialog = (ChangePasswordDialog) row("重置密码");
        // Inputs are checked in this order: empty old password, empty new password, format,
        // mismatch and then the server's check. Each step below fixes only what the one before it
        // tested.
        assertEquals("旧密码不能为空", toastAfter("gr_account_forgetpwd_log_dialog"));
        Start.type("gr_old_pwd_dialog", "secret1");
        assertEquals("新密码不能为空", toastAfter("gr_account_forgetpwd_log_dialog"));
        Start.type("gr_new_pwd", "abcde");
        Start.type("gr_confirm_new_pwd", "abcde");
        // A 5-character password and the 19-character one below are both refused as a bad format.
        assertEquals("密码格式错误", toastAfter("gr_account_forgetpwd_log_dialog"));
        Start.type("gr_new_pwd", "abcdefghij123456789");
        Start.type("gr_confirm_new_pwd", "abcdefghij123456789");
        assertEquals("密码格式错误", toastAfter("gr_account_forgetpwd_log_dialog"));
        Start.type("gr_confirm_new_pwd", "secret23");
        Start.type("gr_new_pwd", "secret22");
        // The confirm field ("secret23") differs from the new one, so the mismatch check is
        // reached.
        assertEquals("新密码和确认密码不一致", toastAfter("gr_account_forgetpwd_log_dialog"));
        Start.type("gr_old_pwd_dialog", "secret9");
        Start.type("gr_confirm_new_pwd", "secret22");
        // The wrong old password passes every local check. It is refused by the server, and the
        // dialog stays open.
        assertEquals("wrong old password", toastAfter("gr_account_forgetpwd_log_dialog"));
        assertTrue(dialog.isShowing());
        Start.type("gr_old_pwd_dialog", "secret1");
        tap("gr_account_forgetpwd_log_dialog");
        assertTrue(Start.waitUntil(() -> !dialog.isShowing(), 5000));
        // After a successful change the saved account holds "cipher_text" as its password, not the
        // typed one.
        assertEquals("cipher_text", PrefsHelper.loadAccount(RuntimeEnvironment.getApplication()).getPassword());
    }

    @Test
    public void cancelAccountLogsOut() throws Exception {
        server();
        FloatLogoMenu ball = login("player07");
        assertTrue(row("注销账号") instanceof CancelAccountDialog);
        // Confirming the cancellation fires onSdkLogout and toasts "注销成功". It also clears the
        // user, detaches the ball and closes the dialog.
        tap("tv_account_confirm_cancellation");
        Start.waitFor("onSdkLogout", 5000);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(YLManager.getInstance().getUserBean());
        assertNull(ball.edgeView.getParent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitButtonSwitchesAccount() throws Exception {
        server();
        login("player08");
        open();
        // The exit button logs out and then shows the account login dialog, ready for another
        // account.
        tap("btn_user_center_exit_login");
        Start.waitFor("onSdkLogout", 2000);
        assertNull(YLManager.getInstance().getUserBean());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void landscapeUsesLandscapeLayout() throws Exception {
        server();
        login("player09");
        // The landscape qualifier alone does not reach the running activity, so the configuration
        // change is also pushed through the controller before the center opens.
        RuntimeEnvironment.setQualifiers("+land");
        Start.controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        UserCenterDialog center = open();
        float density = center.getContext().getResources().getDisplayMetrics().density;
        // The list is 200 dp tall in landscape, converted to pixels, so a density of 1.5 gives 300
        // px.
        assertEquals((int) (200 * density), center.recyclerView.getLayoutParams().height);
    }
}
