/*
 * BaseView callbacks for a phone bind or change result and for cancellation; both default to
 * no-ops.
 */
package com.pridevio;

import com.fenmevel.core.model.UserBean;
import com.pridevio.sdk.base.BaseView;

public interface UserInfoListener extends BaseView {

    /**
     * 绑定或更换手机号成功后回调
     * @param user
     */
    default void onPhoneChanged(UserBean user){

    }

    default void onCancel(){}
}
