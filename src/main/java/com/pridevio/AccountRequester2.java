package com.pridevio;

import android.content.Context;

import com.fenmevel.core.model.BaseBean;

/**
 * Register and password-login requests behind a loading dialog. Results go to listener with fixed
 * codes.
 */
public class AccountRequester2 {
    public AccountListener listener;
    public Context context;

    public AccountRequester2(Context context) {
        this.context = context;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-null response is reported as 220, whatever its server code, so the listener must
     * check the bean's code itself. A null response only closes the dialog.
     */
    public void requestRegister(String username, String password, String agentTag, String shortChain) {
        LoadingDialog loadingDialog = new LoadingDialog(this.context,
                ResourceHelper.getInstance(this.context).getStyleId("yj_LoginDialog"));
        loadingDialog.show();
        ApiClient.getInstance().registerAccount(username,
                password,  agentTag, shortChain,
                new RequestCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        loadingDialog.dismiss();
                        if (bean != null) {
                            AccountRequester2.this.listener.onResult(220, bean);
                        }
                    }
                });
    }

    /**
     * Same pattern as requestRegister, but non-null responses are reported as 202.
     */
    public void requestLogin(String complianceStatsRequestBody, String totalrechargeamount) {
        LoadingDialog loadingDialog = new LoadingDialog(this.context,
                ResourceHelper.getInstance(this.context).getStyleId("yj_LoginDialog"));
        loadingDialog.show();
        ApiClient.getInstance().loginWithPassword(complianceStatsRequestBody, totalrechargeamount,
                new RequestCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        loadingDialog.dismiss();
                        if (bean != null) {
                            AccountRequester2.this.listener.onResult(202, bean);
                        }
                    }
                });
    }

}
