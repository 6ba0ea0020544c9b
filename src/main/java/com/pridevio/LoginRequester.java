package com.pridevio;

import android.content.Context;

import com.fenmevel.core.model.BaseBean;

/**
 * Runs login requests and reports each result to listener with a state code.
 */
public class LoginRequester {


    public Context context;
    public AccountListener listener;

    public LoginRequester(Context context) {
        this.context = context;
    }

    /**
     * Must be set before a response arrives, because callbacks use listener without a null check.
     */
    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    /**
     * On success the caller's state is passed through unchanged. Any code other than 200 is
     * reported as 700 instead. A null bean only closes the loading dialog, and the listener is not
     * called.
     */
    public void requestLogin(final int state, LoginCredentials loginCredentials,
                             LoginMethod method, String fallbackMobile) {
        final LoadingDialog dialog = new LoadingDialog(this.context, ResourceHelper.getInstance(this.context)
                .getStyleId("yj_LoginDialog"));
        dialog.show();

        ApiClient.getInstance().loginWithCredentials(loginCredentials, method, fallbackMobile,
                new RequestCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        dialog.dismiss();
                        if (bean != null) {
                            if (bean.getCode() != 200) {
                                LoginRequester.this.listener.onResult(700, bean);
                                return;
                            }
                            LoginRequester.this.listener.onResult(state, bean);
                        }
                    }
                });
    }


    /**
     * Token login shows no loading dialog. Success is reported as 210, any code other than 200 as
     * 700, and a null bean is dropped.
     */
    public void submitCredentials(String anomalousResponseErrorMsg, String loginId, String errorDetail) {
        ApiClient.getInstance().loginWithToken(anomalousResponseErrorMsg, loginId, errorDetail,
                new RequestCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        if (bean != null) {
                            if (bean.getCode() != 200) {
                                LoginRequester.this.listener.onResult(700,
                                        bean);
                                return;
                            }
                            LoginRequester.this.listener.onResult(210,
                                    bean);
                        }
                    }
                });
    }


}
