package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;

/**
 * Login by phone and verification code; a new number is registered by the server on the way.
 */
public class LoginDialog extends PhoneRegisterDialog {

    public LoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId("yj_login_phone");
    }

    @Override
    public void sendCode(String phone) {
        toggleCountdown(false);
        LoginRequester requester = new LoginRequester(getHostActivity());
        requester.setListener(this);
        requester.requestVerifyCode(211, LoginCredentials.MOBILE, LoginMethod.LOGIN, phone);
    }

    @Override
    public void doRegister(String phone, String code) {
        AccountRequester requester = new AccountRequester(getHostActivity());
        requester.setListener(this);
        requester.loginByCode(phone, code);
    }

    /**
     * loginByCode reports 218 and a refused code request 700; the phone dialog knows them as
     * 212 and a failed 211.
     */
    @Override
    public void onResult(int requestCode, Object rs) {
        if (requestCode == 700) {
            ToastUtils.toastShow(getContext(), ((BaseBean) rs).getMsg());
            requestCode = 211;
        } else if (requestCode == 218) {
            requestCode = 212;
        }
        super.onResult(requestCode, rs);
    }
}
