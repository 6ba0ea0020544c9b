/*
 * Verification-code and password-reset requests, each reporting through the AccountListener set
 * with setListener. Both callbacks dereference listener, so setListener must be called before any
 * result arrives. Codes other than 200 map to 700; success maps to the caller's state for
 * verification codes and to 210 for resets.
 */
package com.pridevio;

import android.content.Context;

import com.fenmevel.core.model.BaseBean;

/**
 * Sends verification codes and password resets, and reports each result to listener with a state code.
 */
public class LoginRequester {


    public Context context;
    /**
     * Receives every result from this class. It stays null until setListener is called.
     */
    public AccountListener listener;

    public LoginRequester(Context context) {
        this.context = context;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a loading dialog styled yj_LoginDialog while the request runs. A null bean only closes
     * it. Otherwise code 200 echoes state back: state 3 with code 200 reports onResult(3, bean),
     * while code 500 reports onResult(700, bean).
     */
    public void requestVerifyCode(final int state, LoginCredentials credentials,
                                  LoginMethod method, String phone) {
        final LoadingDialog dialog = new LoadingDialog(this.context, ResourceHelper.getInstance(this.context)
                .getStyleId("yj_LoginDialog"));
        dialog.show();

        ApiClient.getInstance().requestVerifyCode(credentials, method, phone,
                new ApiCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        dialog.dismiss();
                        if (bean != null) {
                            if (bean.getCode() != 200) {
                                listener.onResult(700, bean);
                                return;
                            }
                            listener.onResult(state, bean);
                        }
                    }
                });
    }


    /**
     * The password reset shows no loading dialog. Success is reported as 210, any code other than 200 as
     * 700, and a null bean is dropped.
     */
    public void resetPassword(String phone, String password, String code) {
        ApiClient.getInstance().requestPasswordReset(phone, password, code,
                new ApiCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        if (bean != null) {
                            if (bean.getCode() != 200) {
                                listener.onResult(700,
                                        bean);
                                return;
                            }
                            listener.onResult(210,
                                    bean);
                        }
                    }
                });
    }


}
