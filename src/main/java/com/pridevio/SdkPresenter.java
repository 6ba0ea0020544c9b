/*
 * Declares the contract a presenter implements: account operations (login, logout, account switch,
 * user-data submission), payment, exit confirmation, reward-ad display, string lookups and a
 * generic invoke by method name, plus Activity lifecycle, permission, result, intent and
 * configuration hooks that mostly receive the current Activity.
 */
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

    /**
     * The only member that takes a YJAPI.SDKCallBack; the other account and payment calls return
     * void and take no callback, so their outcomes do not come back through this interface.
     */
    void init(Activity activity, YJAPI.SDKCallBack callback);

    void login(Activity activity);

    boolean isLogin();

    void clearLogin(Activity activity);

    void switchAccount(Activity activity);

    void submitUserData(Activity activity, YLUserExtraData data);

    void pay(Activity activity, YLPayParams payParams);

    void confirmExit(Activity activity);

    int getCode();

    boolean isSupported(String key);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Unlike the other lifecycle hooks, this one gets no Activity, only the int orientation.
     */
    void onOrientation(int orientation);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onBackground(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRestart(Activity activity);

    /**
     * The request code is a String here, unlike the int code of onRequestPermissionsResult, and
     * the permissions come last as varargs.
     */
    void onAuthResult(Activity activity, String requestCode, AuthOptions options, AuthCallback callback, String... permissions);

    void showRewardAd(ADParams param, ADCallback callback);

    void setDebugMode(boolean debug);
}
