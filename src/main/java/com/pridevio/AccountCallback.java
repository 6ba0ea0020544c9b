/*
 * Declares account registration and account cancellation, each reporting its outcome through a
 * result callback.
 */
package com.pridevio;

public interface AccountCallback {

    /**
     * 帐号注册
     */
    void registerAccount(String credentials, String code, String password, String inviter, ResultCallback callback);


    /**
     * 注销账号
     */
    void accountCancellation(ResultCallback resultCallback);

}
