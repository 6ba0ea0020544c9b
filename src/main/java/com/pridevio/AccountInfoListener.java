/*
 * Callbacks for arriving package detail and for a phone change returning the updated user.
 */
package com.pridevio;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;

public interface AccountInfoListener {
    void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean);

    void onSuccessChangePhone(UserBean userInfoData);
}
