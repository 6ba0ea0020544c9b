/*
 * Passes calls from MainActivity on to one PlatformSDK, built in the constructor from the
 * activity, the Egret native bridge and the saved state, with the event listener attached. Every
 * method forwards its arguments unchanged, so the activity must call each lifecycle method at the
 * matching point of its own lifecycle. attachBaseContext is the only method that checks
 * platformSDK for null; the others rely on the constructor having run.
 */
package com.quavalin.cs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class SDKManager {
    private MainActivity mActivity = null;
    private EgretNativeAndroid mNativeAndroid = null;
    private PlatformSDK platformSDK = null;

    /**
     * The listener is attached only after the PlatformSDK constructor has returned.
     */
    public SDKManager(MainActivity activity, EgretNativeAndroid nativeAndroid,Bundle savedInstanceState,BasePlatformSDK.OnSdkEventListener listener){
        mActivity = activity;
        mNativeAndroid = nativeAndroid;
        platformSDK = new PlatformSDK(activity,nativeAndroid,savedInstanceState);
        platformSDK.setSdkEventListener(listener);
    }

     public void adjustEvent(String param) {
          platformSDK.adjustEvent(param);
     }

     public void finish() {
          platformSDK.finish();
     }

     public void onBackPressed() {
          platformSDK.onBackPressed();
     }

     public void sdkLogin() {
          platformSDK.sdkLogin();
     }

     public void sdkLogout() {
          platformSDK.sdkLogout();
     }

     public void sdkShare() {
          platformSDK.sdkShare();
     }

     /**
      * The payment, user-info, gift-code and translation payloads are single strings, passed on
      * without being parsed here.
      */
     public void sdkPay(String param) {
          platformSDK.sdkPay(param);
     }

     public void submitGiftCode(String code) {
          platformSDK.submitGiftCode(code);
     }

     public void subUserInfo(String data) {
          platformSDK.subUserInfo(data);
     }

     public void submitUserOnlineTime(int userOnlineTime, int totalOnlineTime) {
          platformSDK.submitUserOnlineTime(userOnlineTime,totalOnlineTime);
     }

     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          platformSDK.onActivityResult(requestCode,resultCode,data);
     }

     public void showUserCenter() {
          platformSDK.showUserCenter();
     }

     public void showCustomerService() {
          platformSDK.showCustomerService();
     }
     public void showQiYuDialog() {
          platformSDK.showQiYuDialog();
     }

     public void translateText(String json) {
          platformSDK.translateText(json);
     }

     public void onNewIntent(Intent intent) {
          platformSDK.onNewIntent(intent);
     }

     public void onConfigurationChanged(Configuration newConfig) {
          platformSDK.onConfigurationChanged(newConfig);
     }

     /**
      * platformSDK is assigned in the constructor, so this check passes whenever the object was
      * fully built.
      */
     protected void attachBaseContext(Context newBase) {
          if(null != platformSDK)
               platformSDK.attachBaseContext(newBase);
     }
     public void getRealNameInfo(String data){
          platformSDK.getRealNameInfo(data);
     }
     public void authorizeAgain(String data){
          platformSDK.authorizeAgain(data);
     }

     public void onSaveInstanceState(Bundle outState) {
          platformSDK.onSaveInstanceState(outState);
     }

     public void onRestoreInstanceState(Bundle savedInstanceState) {
          platformSDK.onRestoreInstanceState(savedInstanceState);
     }
    /**
     * 生命周期函数:onCreate
     */
    protected void onCreate() {
          platformSDK.onCreate();
    }
    /**
     * 生命周期函数:onStart
     */
    protected void onStart() {
          platformSDK.onStart();
    }
    /**
     * 生命周期函数:onResume
     */
    protected void onResume() {
          platformSDK.onResume();
    }
    /**
     * 生命周期函数:onPause
     */
    protected void onPause() {
          platformSDK.onPause();
    }
    /**
     * 生命周期函数:onStop
     */
    protected void onStop() {
          platformSDK.onStop();
    }
    /**
     *  生命周期函数:onRestart
     */
    protected void onRestart() {
          platformSDK.onRestart();
    }
    /**
     * 生命周期函数:onDestroy
     */
    protected void onDestroy() {
          platformSDK.onDestroy();
    }

    /**
     * Window focus changes are forwarded just like the lifecycle callbacks, with the flag
     * unchanged.
     */
    protected void onWindowFocusChanged(boolean hasFocus) {
          platformSDK.onWindowFocusChanged(hasFocus);
    }
    /**
     * The request code, permissions and results go on exactly as the activity received them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
          platformSDK.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * This is forwarded separately from onDestroy; calling one here does not trigger the other.
     */
    public void destroySDK() {
         platformSDK.destroySDK();
    }
}
