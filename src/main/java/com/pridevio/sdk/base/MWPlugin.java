package com.pridevio.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pridevio.sdk.callback.ExitCallBack;

/**
 * Every hook is an optional no-op, so a plugin overrides only the events it needs.
 */
public interface MWPlugin {
    /**
     * 附加 上下文时调用
     * @param application 上下文
     */
    default void attachBaseContext(Application application){

    }

    /**
     * 初始化 Application
     * @param application   上下文
     * @param params 参数列表
     */
    default void onApplicationInit(Application application,String... params){

    }

    /**
     * 初始化 应用
     * @param activity 上下文
     * @param isAgreedPrivacy 是否同意隐私协议
     * @param reportData 游戏服务器所需的参数
     * @param params 参数列表
     */
    default void init(Activity activity, boolean isAgreedPrivacy, ReportData reportData, String... params){

    }



    /**
     * 生命周期方法
     * @param activity Activity
     */
    default void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * 生命周期方法
     * @param activity Activity
     */
    default void onStart(Activity activity) {

    }

    /**
     * 生命周期方法
     * @param activity Activity
     */
    default void onResume(Activity activity) {

    }

    /**
     * 生命周期方法
     * @param activity Activity
     */
    default void onPause(Activity activity) {

    }

    /**
     * 生命周期方法
     * @param activity Activity
     */
    default void onStop(Activity activity) {

    }

    /**
     * 生命周期方法
     * @param activity Activity
     */
    default void onRestart(Activity activity) {

    }

    /**
     * 生命周期方法
     * @param activity Activity
     */
    default void onDestroy(Activity activity) {

    }

    /**
     * app 退出 需要实现的接口
     * @param exitCallBack  退出回调
     */
    default void exitGame(ExitCallBack exitCallBack){

    }

    /**
     * app 退出调用 无需 实现
     */
    default void exitGame(){

    }

    /**
     * 查询是否实现接口
     * @param methodName 方法名
     * @return 是否实现
     */
    default boolean isSupportMethod(String methodName){
        // With this default, a plugin reports no method as supported. An override should return
        // true only for methods it really implements.
        return false;
    }

    /**
     * 隐私协议状态变更
     * @param agreementStatus 状态
     */
    default void agreementStatus(boolean agreementStatus){

    }
}
