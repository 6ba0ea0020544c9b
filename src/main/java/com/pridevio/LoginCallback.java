/*
 * Handles a finished login request. On success it saves the user as JSON and registers it with
 * YLManager. If the host's callback is set, it reports a token to it and resumes polling for every
 * pay order cached for that uid. It may then show an AuthDialog and finally shows the floating
 * view. On failure it only dismisses the progress indicator.
 */
package com.pridevio;

import com.fenmevel.core.YJToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;

public class LoginCallback<T extends BaseBean<UserBean>> extends BaseCallback<T> {
  @Override
  public void onSuccess(T bean) {
    super.onSuccess(bean);
    if (bean != null) {
      UserBean ub = bean.getResult();
      PrefsHelper.saveUserBean(AppUtils.getContext(), JsonUtils.toJson(ub));
      YLManager.getInstance().setUserBean(ub);
      if (YLManager.getInstance().sdkCallBack != null) {
        YJToken token = new YJToken();
        token.setCode(0);
        token.setUserID(ub.getUid());
        token.setUsername(ub.getUsername());
        token.setSign(ub.getSign());
        YLManager.getInstance().sdkCallBack.onLoginResult(token);
        // LocalCache is read twice for the same uid. Each cached PayBean gets its own
        // PayController, which starts polling on the current activity.
        if (LocalCache.getPayOrders(YLManager.getInstance().getUserBean().getUid()).size() > 0) {
          for (PayBean payBean : LocalCache.getPayOrders(YLManager.getInstance().getUserBean().getUid()).values()) {
            new PayController(YLManager.getInstance().getActivity()).startOrderPolling(payBean, null);

          }

        }
      }
      // A user with isauth 0 gets the dialog unless authtype is 3. The first option passed is true
      // for any authtype other than 1.
      if (ub.getIsauth() == 0 && YLManager.getInstance().packageDetailBean.getAuthtype() != 3) {
        AuthDialog d = new AuthDialog();
        d.setAuthOptions(YLManager.getInstance().packageDetailBean.getAuthtype() != 1, -1, false);
        d.show(YLManager.getInstance().getActivity());
      }
      // Runs for any non-null bean, even when sdkCallBack is unset.
      YLManager.getInstance().showFloat();
    }

  }

  @Override
  public void onFail(String errMsg, T bean) {
    YLManager.getInstance().dismissProgress();
  }
}
