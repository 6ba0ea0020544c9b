/*
 * Collects a phone number, a code and a new password. The get-code button checks the phone
 * pattern, locks itself and asks LoginRequester for a forget-password code. Submit checks the
 * phone, a non-empty code and a length of 6 to 18, then asks for a reset. Answers come back
 * through onRequestResult, which unlocks the button or, on success, closes this dialog and opens
 * AccountLoginDialog filled in.
 */
package com.pridevio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;

/**
 * Sets a new password with a code sent to the bound phone, then opens the login dialog filled in.
 */
public class ForgetPasswordDialog extends BaseLoginDialog {
    public EditText phoneInput;
    public EditText codeInput;
    public EditText passwordInput;
    public Button getCodeButton;
    public Button submitButton;

    public ForgetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId("yj_forget_password");
    }

    @Override
    public void onCreateView(View view) {
        setTitleText(getStringResId("yj_title_forget_pwd_text"));
        phoneInput = view.findViewById(getViewId("yj_et_forget_phone"));
        codeInput = view.findViewById(getViewId("yj_et_forget_code"));
        passwordInput = view.findViewById(getViewId("yj_et_forget_password"));
        getCodeButton = view.findViewById(getViewId("yj_btn_forget_code"));
        submitButton = view.findViewById(getViewId("yj_btn_forget_submit"));
        // Both buttons call this dialog's onClick, which tells them apart by identity.
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base dialog sees every click first, and only the two buttons are handled below.
        super.onClick(v);
        // The phone is read once, trimmed, and used by both branches.
        String phone = phoneInput.getText().toString().trim();
        if (v == getCodeButton) {
            if (PhoneValidator.isValidPhone(phone)) {
                // Disabled before the request so repeated taps cannot ask for more codes, and
                // onRequestResult enables it again.
                getCodeButton.setEnabled(false);
                LoginRequester requester = new LoginRequester(getHostActivity());
                requester.setListener(this);
                // 211 is the result code that onRequestResult matches for a sent code.
                requester.requestVerifyCode(211, LoginCredentials.MOBILE, LoginMethod.FORGET_PASSWORD, phone);
            } else {
                ToastUtils.toastShow(getContext(), "手机号码格式错误");
            }
        } else if (v == submitButton) {
            String code = codeInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (!PhoneValidator.isValidPhone(phone)) {
                ToastUtils.toastShow(getContext(), "手机号码格式错误");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
            } else if (password.length() < 6 || password.length() > 18) {
                ToastUtils.toastShow(getContext(), getPasswordInvalidTip());
            } else {
                LoginRequester requester = new LoginRequester(getHostActivity());
                requester.setListener(this);
                requester.resetPassword(phone, password, code);
            }
        }
    }

    /**
     * 211 code sent (the button stays locked for 60 s), 210 password reset, 700 refused.
     */
    @Override
    public void onRequestResult(int code, Object object) {
        super.onRequestResult(code, object);
        if (code == 211) {
            ToastUtils.toastShow(getContext(), "验证码已发送");
            // After a sent code the button stays disabled for 60000 ms before the posted task
            // enables it.
            getCodeButton.postDelayed(() -> getCodeButton.setEnabled(true), 60000);
        } else if (code == 700) {
            // A refused request enables the button at once so the user can retry.
            getCodeButton.setEnabled(true);
        } else if (code == 210) {
            ToastUtils.toastShow(getContext(), ((BaseBean) object).getMsg());
            dismiss();
            AccountLoginDialog login = AccountLoginDialog.getInstance(getHostActivity());
            // The phone and password are read from the inputs when the result arrives, not when
            // submit was pressed.
            login.setInitialAccount(phoneInput.getText().toString().trim());
            login.setInitialPassword(passwordInput.getText().toString().trim());
            login.show();
        }
    }

    /**
     * Back returns to the login dialog.
     */
    @Override
    public void goBack() {
        super.goBack();
        // Shows the login dialog again for the same host activity.
        AccountLoginDialog.getInstance(getHostActivity()).show();
    }
}
