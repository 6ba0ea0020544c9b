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
 * accountInformationView and privacyUrlView must be assigned before any callback arrives, or the
 * forwarding calls fail.
 */
public class BasePresenterImpl implements AccountInfoListener, RequestErrorListener, AccountCancelListener {

    public Context context;

    public UserInfoListener accountInformationView;

    public PrivacyUrlHandler privacyUrlView;

    @Override
    public void onFailure(int upDate,int requestCode,String errorMessage) {
        // Only failures with upDate 3006 reach the view. All others are ignored.
        if (upDate == 3006){
            accountInformationView.onFailure(errorMessage);
        }
    }

    @Override
    public void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
        privacyUrlView.addPrivacyUrl(packageDetailBean);
    }

    @Override
    public void onSuccessChangePhone(UserBean userInfoData) {
        accountInformationView.onPhoneChanged(userInfoData);
    }

    @Override
    public void onSuccessAccountCancellation() {
        accountInformationView.onCancel();
    }
}
