/*
 * Wraps the account endpoints of ApiClient: password, token and code login, registration, identity
 * verification and password change. Most calls hand ApiClient an anonymous callback that turns the
 * response into one listener.onResult call, with a result code (0, 100, 202, 218 or 220) and the
 * user or response bean. Successful password login, code login and registration also save the
 * account in AccountStore and the user in LocalCache. Call setListener before any request
 * completes, because the callbacks call the listener without a null check.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.plugins.XJStatistics;

public class AccountRequester {

    public Context context;
    public AccountListener listener;

    /**
     * login, loginByCode, register and verifyIdentity cast this context to Activity to show the
     * progress view, so those methods need an Activity here. requestChangePassword and
     * requestLogin also use the context to build a LoadingDialog and look up its style.
     */
    public AccountRequester(Context context){
        this.context = context;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the data to ApiClient without a callback, so no result ever reaches the listener.
     */
    public void uploadExtraData(YLUserExtraData extraData) {

        ApiClient.getInstance().uploadExtraData(extraData);

    }

    /**
     * A null response bean is ignored once the base callback has run. Otherwise the listener gets
     * code 0 with the UserBean, and only then is the account saved under the username in
     * AccountStore and the user in LocalCache.
     */
    public void login(final String username, final String password){
        YLManager.getInstance().showProgress((Activity) context);
        ApiClient.getInstance().login(context, username, password, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
                if(bean==null)return;
                UserBean user = bean.getResult();

                listener.onResult(0, user);
                // 保存账户到本地缓存
                AccountStore.getInstance(context).saveAccount(username,"cipher_text");
                LocalCache.saveUser(username,user);
            }
        });
    }

    /**
     * Unlike the other logins, this shows no progress view and caches nothing. The listener is
     * told only when type is 1, with code 100.
     */
    public void loginWithToken(String token, String uid, YJAPI.SDKCallBack callBack,int type){
        ApiClient.getInstance().loginWithToken(context, token, uid,new LoginCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
                if(type==1){
                    UserBean userBean = bean.getResult();
                    listener.onResult(100, userBean);
                }
            }
        });
    }

    /**
     * Follows the same flow as login, but everything is keyed by phone number and reported with
     * code 218.
     */
    public void loginByCode(final String phone, final String code){
        YLManager.getInstance().showProgress((Activity) context);
        ApiClient.getInstance().loginByCode(phone, code, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
                if(bean==null)return;
                UserBean user = bean.getResult();

                listener.onResult(218, user);
                // 保存账户到本地缓存
                AccountStore.getInstance(context).saveAccount(phone,"cipher_text");
                // 保存用户到本地缓存
                LocalCache.saveUser(phone,user);
            }
        });
    }

    public void register(final String username, final String password){
        YLManager.getInstance().showProgress((Activity) context);
        ApiClient.getInstance().register(context, username, password, new LoginCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> bean) {
                super.onSuccess(bean);
                if(bean==null)return;
                UserBean user = bean.getResult();
                // The registration statistic is sent with the new uid before the listener hears
                // code 0.
                XJStatistics.getInstance().registered("userRegister",user.getUid());
                listener.onResult(0,user);
                // 保存账户到本地缓存
                AccountStore.getInstance(context).saveAccount(username,"cipher_text");
                LocalCache.saveUser(username,user);
            }
        });
    }

    /**
     * On failure, only the progress view is dismissed and the listener hears nothing. On success,
     * the current YLManager user is marked verified with masked copies of the entered name and
     * card number. The listener then gets code 0 with the raw response bean, not a user.
     */
    public void verifyIdentity(final String realName,final String cardNumber){
        YLManager.getInstance().showProgress((Activity) context);
        ApiClient.getInstance().verifyIdentity(realName, cardNumber, new BaseCallback<BaseBean<?>>() {

            @Override
            public void onFail(String message, BaseBean<?> bean) {
                YLManager.getInstance().dismissProgress();

            }

            @Override
            public void onSuccess(BaseBean<?> bean) {
                super.onSuccess(bean);
                UserBean userBean = YLManager.getInstance().getUserBean();

                UserBean.Auth auth = new UserBean.Auth();

                // Keeps only the first character of the name. A three-character name becomes its
                // first character plus two asterisks, and a one-character name stays as it is.
                char[] rna = realName.toCharArray();
                for (int i = 1; i < rna.length; i++) {
                    rna[i] = '*';
                }
                auth.setRealname(new String(rna));

                char[] cn = cardNumber.toCharArray();
                // Keeps the first six and last two characters. An 18-character number has indices
                // 6 to 15 replaced, leaving 8 visible characters and 10 asterisks. A number of 8
                // characters or fewer is left as entered.
                for (int i = 6; i < cn.length-2; i++) {
                    cn[i] = '*';
                }
                auth.setCard(new String(cn));

                userBean.setAuth(auth);
                userBean.setIsauth(1);
                listener.onResult(0,bean);
            }
        });
    }

    /**
     * Any non-null response is reported as 220, whatever its server code, so the listener must
     * check the bean's code itself. A null response only closes the dialog.
     */
    public void requestChangePassword(String uid, String oldPassword, String newPassword, String token) {
        LoadingDialog loadingDialog = new LoadingDialog(this.context,
                ResourceHelper.getInstance(this.context).getStyleId("yj_LoginDialog"));
        loadingDialog.show();
        ApiClient.getInstance().changePassword(uid,
                oldPassword,  newPassword, token,
                new ApiCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        loadingDialog.dismiss();
                        if (bean != null) {
                            listener.onResult(220, bean);
                        }
                    }
                });
    }

    /**
     * Same pattern as requestChangePassword, but non-null responses are reported as 202.
     */
    public void requestLogin(String username, String password) {
        LoadingDialog loadingDialog = new LoadingDialog(this.context,
                ResourceHelper.getInstance(this.context).getStyleId("yj_LoginDialog"));
        loadingDialog.show();
        ApiClient.getInstance().loginWithPassword(username, password,
                new ApiCallback<BaseBean>() {
                    @Override
                    public void onResult(String tag, BaseBean bean) {
                        loadingDialog.dismiss();
                        if (bean != null) {
                            listener.onResult(202, bean);
                        }
                    }
                });
    }
}
