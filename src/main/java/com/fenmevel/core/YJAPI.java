/*
 * Gives the game one facade over the SDK: every public method forwards to a single SdkPresenter,
 * created as an SdkProxy in the private constructor and reached through getInstance(). The game
 * hands its SDKCallBack to initSDK, and the presenter receives it; that interface declares the
 * hooks for init, login, logout, pay and exit results. Only login and pay add logic of their own.
 * Both are synchronized on the instance and drop a call when AppUtils.isFastClick reports a tap
 * that came too soon. The activity lifecycle methods pass their arguments straight through, except
 * onRestoreInstanceState, which does nothing.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.common.Log;
import com.pridevio.AppUtils;
import com.pridevio.AuthCallback;
import com.pridevio.SdkPresenter;
import com.pridevio.SdkProxy;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.callback.ADCallback;

public class YJAPI {
    /**
     * Created lazily by getInstance and never reset, so every caller shares the same presenter.
     */
    private static YJAPI singleton;
    private SdkPresenter mPresenter;

    /**
     * setScreenOrientation passes its int on unchanged, so nothing here limits its argument to
     * these three values.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0; // 竖屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1; // 横屏
    public static final int SCREEN_ORIENTATION_AUTO = 2;    // 系统自动方向

	public interface SDKCallBack {
		/**
		 * 退出游戏时回调
		 */
		public void onExit();

		/**
		 * 注销时的回调
		 */
		public void onLogoutResult(int code);

		/**
		 * 渠道登录时的回调
		 */
		public void onLoginResult(YJToken token);

		/**
		 * 支付点 回调
		 */
		public void onPayResult(int code);


		public void onInitResult(int code);
    }

	@SuppressWarnings("unused")
	public interface PermissionCallback {
	}

	/**
	 * The null check and the construction happen under the class lock, so two first calls at once
	 * still create only one instance.
	 */
	public static YJAPI getInstance() {
        synchronized (YJAPI.class) {
            if (null == singleton) {
                singleton = new YJAPI();
            }
        }
        return singleton;
    }

    private YJAPI() {
        mPresenter = new SdkProxy();
    }

	/**
	 * No URL is built here; the result is whatever the presenter maps the action string to.
	 */
	public String getGameLoginUrl(String action) {
    	return mPresenter.getParam(action);
    }

	public String getAgreementUrl() {
    	return mPresenter.getExtra();
    }

    public int getGameId() {
    	return mPresenter.getCode();
    }

    /**
     * Callers who use the presenter directly skip the fast-click guard that login and pay apply.
     */
    public SdkPresenter getmPresenter() {
        return mPresenter;
    }

    public boolean isLogged() {
        return mPresenter.isLogin();
    }

    public boolean hasPermission(String name) {
        return mPresenter.isSupported(name);
    }

    /**
     * Generic dispatch by method name; the varargs arrive as one array, and the presenter's return
     * value comes back unchanged.
     */
    public Object call(String method, Object... args) {
        return mPresenter.invoke(method, args);
    }

    public void setScreenOrientation(int ori) {
        mPresenter.onOrientation(ori);
    }

    //----------------------------基础接口----------------------------//

    public void initSDK(Activity activity, final SDKCallBack callback) {
        mPresenter.init(activity, callback);
    }

    /**
     * Both login and pay lock this instance, so a login and a payment never enter the presenter at
     * the same time. A fast repeat click returns silently, without a log.
     */
    public synchronized void login(Activity activity) {
        if(AppUtils.isFastClick(activity)) return;
        mPresenter.login(activity);
    }

    /**
     * Unlike login, a dropped payment leaves a warning in the log.
     */
    public synchronized void pay(Activity activity, YLPayParams params) {
        if(AppUtils.isFastClick(activity)) {
            Log.w("click interval is fast");
            return;
        }

        mPresenter.pay(activity, params);
    }

    public void submitExtendData(Activity activity, YLUserExtraData data) {
        mPresenter.submitUserData(activity, data);
    }

    public void exit(Activity activity) {
        mPresenter.confirmExit(activity);
    }

    public void switchAccount(Activity activity) {
        mPresenter.switchAccount(activity);
    }

    public void logout(Activity activity) {
        mPresenter.clearLogin(activity);
    }

    //----------------------------生命周期函数----------------------------//
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mPresenter.onConfigurationChanged(activity, newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mPresenter.onSaveInstanceState(activity, outState);
    }

    /**
     * Restored state is not forwarded, while saved state is, so the presenter learns of a restore
     * only through onCreate's bundle.
     */
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * 生命周期函数:onCreate
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mPresenter.onCreate(activity, savedInstanceState);
    }

    /**
     * 生命周期函数:onStart
     */
    public void onStart(Activity activity) {
        mPresenter.onStart(activity);
    }

    /**
     * 生命周期函数:onResume
     */
    public void onResume(Activity activity) {
        mPresenter.onResume(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mPresenter.onNewIntent(activity, intent);
    }

    /**
     * Despite its name, this forwards to the presenter's onBackground, not to onNewIntent.
     */
    public void handleIntent(Activity activity) {
        mPresenter.onBackground(activity);
    }

    /**
     * 生命周期函数:onActivityResult
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 生命周期函数:onPause
     */
    public void onPause(Activity activity) {
        mPresenter.onPause(activity);
    }

    /**
     * 生命周期函数:onStop
     */
    public void onStop(Activity activity) {
        mPresenter.onStop(activity);
    }

    /**
     * 生命周期函数:onRestart
     */
    public void onRestart(Activity activity) {
        mPresenter.onRestart(activity);
    }

    public void setLogDebug(boolean enable){
        mPresenter.setDebugMode(enable);
    }

    /**
     * 生命周期函数:onDestroy
     */
    public void onDestroy(Activity activity) {
        mPresenter.onDestroy(activity);
    }

	public void showRewardVideoAd(ADParams params, ADCallback listener) {
		mPresenter.showRewardAd(params, listener);
	}

    /**
     * The request code is turned into its decimal string, for example 100 becomes "100". The
     * callback object itself is never passed on; it only decides whether the presenter gets an
     * empty AuthCallback or null. Both branches pass null as the fourth argument.
     */
    public void requestPermission(Activity activity, int requestCode, PermissionCallback callback, String...permissions) {
        if (callback != null) {
            mPresenter.onAuthResult(activity, String.valueOf(requestCode), new AuthCallback() {
            }, null, permissions);
        } else {
            mPresenter.onAuthResult(activity, String.valueOf(requestCode), null, null, permissions);
        }
    }

    /**
     * 生命周期函数:onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults){
        // Here the request code travels as an int, whereas requestPermission sent it as a string.
        mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

}
