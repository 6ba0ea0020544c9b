package com.pridevio.sdk.base;

import android.content.Context;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AccountCancelListener;
import com.pridevio.AccountInfoListener;
import com.pridevio.PrivacyUrlHandler;
import com.pridevio.RequestErrorListener;
import com.pridevio.UserInfoListener;

/**
 * userInfoListener and privacyUrlHandler must be assigned before any callback arrives, or the
 * forwarding calls fail.
 */
public class BasePresenterImpl implements AccountInfoListener, RequestErrorListener, AccountCancelListener {

    public Context context;

    public UserInfoListener userInfoListener;

    public PrivacyUrlHandler privacyUrlHandler;

    @Override
    public void onFailure(int requestType,int code,String errorMessage) {
        // Only failures with requestType 3006 reach the view. All others are ignored.
        if (requestType == 3006){
            userInfoListener.onFailure(errorMessage);
        }
    }

    @Override
    public void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
        privacyUrlHandler.addPrivacyUrl(packageDetailBean);
    }

    @Override
    public void onSuccessChangePhone(UserBean userInfoData) {
        userInfoListener.onPhoneChanged(userInfoData);
    }

    @Override
    public void onSuccessAccountCancellation() {
        userInfoListener.onCancel();
    }
}
