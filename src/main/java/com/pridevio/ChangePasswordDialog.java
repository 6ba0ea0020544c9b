/*
 * Shows a non-cancelable dialog for changing the signed-in user's password. It has three password
 * fields, each with a checkbox that reveals or masks it, plus a submit button and an optional back
 * view. On submit, the trimmed inputs are checked locally. Only if they pass is an
 * AccountRequester created, with this dialog as its listener, to send the change with the current
 * user's uid and token. The answer comes back through onResult, which either saves the account
 * with PrefsHelper and closes the dialog, or shows the server message and keeps the dialog open.
 */
package com.pridevio;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;

public class ChangePasswordDialog extends BaseAccountDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public EditText oldPwdInput;

    public EditText newPwdInput;

    public EditText confirmPwdInput;

    public View usercenterView;

    public Button submitButton;

    public CheckBox oldPwdToggle;

    public CheckBox newPwdToggle;

    public CheckBox confirmPwdToggle;


    /**
     * The back key and outside taps do not close the dialog. Within this class, closing happens
     * through the back view or after a successful change.
     */
    public ChangePasswordDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * View ids are resolved by resource name at runtime. Only the back view is null-checked, so if
     * the layout lacks the submit button or any checkbox, attaching its listener throws a
     * NullPointerException.
     */
    @Override
    public void initViews(View view) {
        setTitleText(getStringResId("yj_title_modify_pwd_text"));
        oldPwdInput = view.findViewById(getViewId("gr_old_pwd_dialog"));
        newPwdInput = view.findViewById(getViewId("gr_new_pwd"));
        confirmPwdInput = view.findViewById(getViewId("gr_confirm_new_pwd"));
        usercenterView = view.findViewById(getBackViewId());
        submitButton = view.findViewById(getViewId("gr_account_forgetpwd_log_dialog"));
        oldPwdToggle = view.findViewById(getViewId("gr_cbox_opwd"));
        newPwdToggle = view.findViewById(getViewId("gr_cbox_npwd"));
        confirmPwdToggle = view.findViewById(getViewId("gr_cbox_cpwd"));
        if(null != usercenterView) usercenterView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        confirmPwdToggle.setOnCheckedChangeListener(this);
        oldPwdToggle.setOnCheckedChangeListener(this);
        newPwdToggle.setOnCheckedChangeListener(this);
        setBackVisible(!isRootDialog());
        initWindow();
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId("yl_view_resetpwd");
    }
    /**
     * The three ifs are independent. Each one acts only on the field paired with the toggle that
     * fired and leaves the other two fields untouched.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (view == oldPwdToggle){
            // 更改输入框的隐藏或者可见
            if (isChecked) {
                // 如果选中，是密码显示状态
                oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 否则隐藏密码
                oldPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        if (view == newPwdToggle){
            // 更改输入框的隐藏或者可见
            if (isChecked) {
                // 如果选中，是密码显示状态
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 否则隐藏密码
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        if (view == confirmPwdToggle){
            // 更改输入框的隐藏或者可见
            if (isChecked) {
                // 如果选中，是密码显示状态
                confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 否则隐藏密码
                confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Back opens the user center and then closes this dialog, without sending any request.
        if(v == usercenterView){

            YLManager.getInstance().openUserCenter();
            dismiss();
        }else if(v == submitButton){
            // Inputs are trimmed, so leading and trailing spaces neither count toward the length
            // limits nor reach the server.
            String oldPwd = oldPwdInput.getText().toString().trim();
            String confirmPwd = confirmPwdInput.getText().toString().trim();
            String newPwd = newPwdInput.getText().toString().trim();
            // The old password is checked first. Each failed check has already shown its own
            // toast, so the click simply stops here.
            if (!validateOldPassword(oldPwd)){
                return;
            }
            if (!validateNewPasswords(newPwd,confirmPwd)){
                return;
            }
            // A new requester is made for each submit. Because this dialog is the listener, the
            // reply arrives in onResult below with code 220.
            AccountRequester requester = new AccountRequester(getHostContext());
            requester.setListener(this);
            // confirmPwd is sent as the new password; validation has just shown it equals newPwd.
            // YLManager must hold a current user bean here, since both uid and token are read from
            // it.
            requester.requestChangePassword(YLManager.getInstance().getUserBean().getUid(), oldPwd, confirmPwd,YLManager.getInstance().getUserBean().getToken());
        }
    }

    /**
     * Accepts 6 to 18 characters inclusive. A 5-character value gets the format error, an
     * 18-character value passes and a 19-character value fails. An empty value gets its own
     * message first.
     */
    public final boolean validateOldPassword(String password){
        if(TextUtils.isEmpty(password)){
            ToastUtils.toastShow(getContext(), "旧密码不能为空");
            return false;
        }
        if (password.length()<6||password.length()>18){
            ToastUtils.toastShow(getContext(), "密码格式错误");
            return false;
        }
        return true;
    }
    /**
     * Checks run in this order: emptiness, then the 6-to-18 length of both values, then equality.
     * So a matching 5-character pair shows the format error, not the mismatch message.
     */
    public final boolean validateNewPasswords(String newPassword, String confirmPassword){
        if(TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)){
            ToastUtils.toastShow(getContext(), "新密码不能为空");
            return false;
        }

        if (newPassword.length()<6||newPassword.length()>18||confirmPassword.length()<6||confirmPassword.length()>18){
            ToastUtils.toastShow(getContext(), "密码格式错误");
            return false;
        }
        if (!newPassword.equals(confirmPassword)){
            ToastUtils.toastShow(getContext(), "新密码和确认密码不一致");
            return false;
        }

        return true;
    }

    /**
     * resultCode is not read; the outcome depends only on the bean. Code 200 shows the server
     * message, saves the current username with PrefsHelper and closes the dialog. Any other code
     * shows the server message and leaves the dialog open for another try. A missing bean shows a
     * generic failure toast.
     */
    @Override
    public void onResult(int resultCode, Object object) {

        if(object != "NULL")
        {
            BaseBean bean = (BaseBean) object;
            if(bean!=null && bean.getCode()==200){
                Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                AccountInfo account = new AccountInfo();
                // The saved name comes from YLManager's current user, not from any field in this
                // dialog.
                account.setName(YLManager.getInstance().getUserBean().getUsername());
                account.setPassword("cipher_text");
                PrefsHelper.saveAccount(getHostContext(), account);
                dismiss();
            }
            else if(bean!=null){
                Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
        }

    }
}
