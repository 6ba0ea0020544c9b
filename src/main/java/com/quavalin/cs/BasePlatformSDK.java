/*
 * Defines the hooks a platform SDK binding must offer: login, pay, logout, user-data and event
 * reports, and Activity lifecycle forwarding. Every method here is an empty default, so a subclass
 * overrides only what its SDK needs and every other call is a no-op. Subclasses share the
 * Activity, Egret bridge, listener, login flag, channel name and saved state held in the protected
 * fields. Results go back to the game through OnSdkEventListener as an event code plus JSON data.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

/**
 * 该类定义出SDk供接口与要求.
 */
public class BasePlatformSDK {

    /**
     * SDK完成事件监听
     */
    public interface OnSdkEventListener{
        /**
         * SDK完成事件回调，返回事件码及事件数据
         * @param code 事件码
         * @param data 事件数据
         */
        void onSdkEvent(int code, JSONObject data);
    }

    /**
     * The Activity handed to SDK calls; subclasses use it both as a Context and to finish the
     * screen.
     */
    protected Activity mContext = null;
    /**
     * Egret bridge that subclasses use to call into the game, as PlatformSDK.finish does.
     */
    protected EgretNativeAndroid mNativeAndroid = null;
    /**
     * There is no setter in this class; while it is null, PlatformSDK sends no events.
     */
    protected OnSdkEventListener mSdkEventListener;
    /**
     * Boxed Boolean that starts false; PlatformSDK sets it from login results and checks it before
     * paying.
     */
    protected Boolean isLogin = false;
    /**
     * Empty until a subclass names its channel; PlatformSDK puts it in every login event.
     */
    protected String channelName = "";
    /**
     * Kept because onCreate takes no arguments; PlatformSDK passes it to the SDK there.
     */
    protected Bundle mSavedInstanceState;

    /**
     * Only stores references and does not call sdkInit, so a subclass can set its own fields
     * first and then initialise.
     */
    public BasePlatformSDK(Activity context, EgretNativeAndroid nativeAndroid, Bundle savedInstanceState) {
        mContext = context;
        mNativeAndroid = nativeAndroid;
        mSavedInstanceState = savedInstanceState;
    }

    protected void attachBaseContext(Context newBase) {
    }

    /**
     * Empty default; because the constructor never calls it, a subclass invokes its own override,
     * as PlatformSDK does at the end of its constructor.
     */
    protected void sdkInit() {
    }

    /**
     * 调用用户登录
     */
    public void sdkLogin() {
    }

    /**
     * 调用支付
     */
    public void sdkPay(String param) {
    }

    /**
     * 调用用户登出
     */
    public void sdkLogout() {
    }

    /**
     * onCreate的回调
     */
    protected void onCreate() {
    }

    /**
     * onActivityResult的回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * onNewIntent的回调
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * 调用屏幕旋转回调
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 权限请求结果的回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * onSaveInstanceState的回调
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * onRestoreInstanceState的回调
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * onStart的回调
     */
    protected void onStart() {
    }

    /**
     * onResume的回调
     */
    protected void onResume() {
    }

    /**
     * onPause的回调
     */
    protected void onPause() {
    }

    /**
     * onStop的回调
     */
    protected void onStop() {
    }

    /**
     * onRestart的回调
     */
    protected void onRestart() {

    }

    /**
     * onDestroy的回调
     */
    protected void onDestroy() {

    }

    /**
     * onWindowFocusChanged的回调
     */
    protected void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 监听返回键以处理.
     */
    public void onBackPressed() {

    }

    /**
     * 监听Activity的finish接口，执行监听的退出动作
     */
    public void finish() {
    }

    /**
     * 销毁SDK
     */
    public void destroySDK() {
    }

    /**
     * 切换账号
     */
    public void switchAccount() {

    }

    /**
     * 提交用户数据
     */
    public void subUserInfo(String param) {

    }

    /**
     * 游戏时长上报
     */
    public void submitUserOnlineTime(int userOnlineTime, int totalOnlineTime) {

    }

    /**
     * 事件上报
     */
    public void adjustEvent(String param) {

    }

    /**
     * 重新授权
     */
    public void authorizeAgain(String param) {

    }

    /**
     * 显示个人中心
     */
    public void showUserCenter() {

    }

    /**
     * 显示客服聊天界面
     */
    public void showQiYuDialog() {

    }

    /**
     * 显示客服信息
     */
    public void showCustomerService() {

    }

    /**
     * 获取实名信息
     */
    public void getRealNameInfo(String param) {

    }

    /**
     * 提交礼包码
     */
    public void submitGiftCode(String param) {

    }

    /**
     * 分享
     */
    public void sdkShare() {

    }

    /**
     * 文本翻译
     */
    public void translateText(String param) {

    }
}
