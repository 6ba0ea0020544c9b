/*
 * Handles the answer to an identity check made during payment. On success, it marks the current
 * YLManager user as verified and reports code 0 with the response bean to the controller's
 * activity. On failure, it only hides the progress view.
 */
package com.pridevio;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;

public class RealNameCallback extends BaseCallback<BaseBean<?>>{
    public final PayController controller;
    public final String realName;
    public final String cardNumber;

    public RealNameCallback(PayController controller, String realName, String cardNumber) {
        this.controller = controller;
        this.realName = realName;
        this.cardNumber = cardNumber;
    }


    @Override
    public void onFail(String message, BaseBean<?> bean) {
        YLManager.getInstance().dismissProgress();
    }

    @Override
    public void onSuccess(BaseBean<?> bean) {
        super.onSuccess(bean);

        UserBean userBean = YLManager.getInstance().getUserBean();

        UserBean.Auth auth = new UserBean.Auth();
        // Unlike AccountRequester.verifyIdentity, the name and card number are stored exactly as
        // entered, without masking.
        auth.setRealname(realName);
        auth.setCard(cardNumber);
        userBean.setAuth(auth);
        // The controller's activity must implement AccountListener, because it is cast to one to
        // receive the result.
        userBean.setIsauth(1);

        ((AccountListener) controller.activity).onResult(0,bean);
    }
}
