package com.pridevio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.callback.ADCallback;

/**
 * What YJAPI calls on its presenter.
 */
public interface SdkPresenter {
    String getExtra();

    String getParam(String key);

    Object invoke(String method, Object... args);

    void init(Activity activity, YJAPI.SDKCallBack callback);

    void login(Activity activity);

    boolean isLogin();

    void clearLogin(Activity activity);

    void switchAccount(Activity activity);

    /**
     * YJAPI.switchAccount calls logout: log out, then log in again.
     */
    default void logout(Activity activity) {
        switchAccount(activity);
    }

    void submitUserData(Activity activity, YLUserExtraData data);

    void pay(Activity activity, YLPayParams payParams);

    void confirmExit(Activity activity);

    int getCode();

    boolean isSupported(String key);

    void onCreate2(Activity activity, Bundle savedInstanceState);

    void onRequestPermissionsResult2(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onOrientation(int orientation);

    void onStart2(Activity activity);

    void onResume2(Activity activity);

    void onPause2(Activity activity);

    void onStop2(Activity activity);

    void onBackground(Activity activity);

    void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState2(Activity activity, Bundle outState);

    void onConfigurationChanged2(Activity activity, Configuration newConfig);

    void onDestroy2(Activity activity);

    void onNewIntent2(Activity activity, Intent intent);

    void onRestart2(Activity activity);

    void onAuthResult(Activity c, String otd, AuthOptions options, AuthCallback callback, String... optional);

    void showRewardAd(ADParams param, ADCallback callback);

    void setDebugMode(boolean debug);
}
