/*
 * Single shared facade that the game calls for each SDK step and lifecycle event. It forwards each
 * call to the statistics, ad and channel plugin managers XJStatistics, XJADs and XJChannels.
 * onAppAttachBaseContext comes first: it registers the plugin classes found in the routers
 * package, then attaches the three managers. onApplicationInit reaches all three managers, but
 * setup is split: init goes only to channels, initMediaSDK only to statistics and initAD only to
 * ads. Lifecycle calls reach the managers in the order statistics, ads, channels; intent, result,
 * permission, state and configuration callbacks go only to ads and channels.
 */
package com.pridevio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pridevio.sdk.base.MWADs;
import com.pridevio.sdk.base.MWChannels;
import com.pridevio.sdk.base.MWStatistics;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.bean.ADTypeParams;
import com.pridevio.sdk.plugins.PluginFactory;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJChannels;
import com.pridevio.sdk.plugins.XJStatistics;
import com.pridevio.sdk.utils.ClassUtils;

import java.util.Set;

public class XJSDK {
    /**
     * The instance is built eagerly when the class loads, so getInstance never returns null and
     * every caller shares the same state.
     */
    private static final XJSDK instance = new XJSDK();
    /**
     * Set by onApplicationInit; it stays null until then.
     */
    private Application application;
    /**
     * Holds the activity last passed to init.
     */
    private Context context;

    public static XJSDK getInstance(){
        return instance;
    }

    /**
     * Private, so the static instance is the only one.
     */
    private XJSDK(){

    }

    /**
     * app 进入前 调用
     * @param application
     * @param base
     */
    public void onAppAttachBaseContext(Application application, Context base){
        // Any failure inside registerPlugin is printed and swallowed, so the three attach calls
        // below still run with whatever plugins were registered before it.
        registerPlugin(application);
        XJStatistics.getInstance().attachBaseContext(application);
        XJADs.getInstance().attachBaseContext(application);
        XJChannels.getInstance().attachBaseContext(application);
    }

    /**
     * 初始化 app上下文
     * @param application
     * @param params 初始化渠道sdk所用到的数据
     */
    public void onApplicationInit(Application application,String... params) {
        // The application is stored before the managers run, and all three managers receive the
        // same params array unchanged.
        this.application = application;
        //统计
        XJStatistics.getInstance().onApplicationInit(application,params);
        //广告
        XJADs.getInstance().onApplicationInit(application,params);
        //渠道
        XJChannels.getInstance().onApplicationInit(application,params);
    }

    /**
     * 初始化 初始化渠道sdk所用到的数据
     * @param reportData  初始化游戏服务器所用到的数据
     * @param params 初始化渠道sdk所用到的数据
     */
    public void init(Activity activity,boolean isAgreedPrivacy, ReportData reportData, String... params) {
        // Only the channel manager is set up here; statistics are set up by initMediaSDK and ads
        // by initAD.
        this.context = activity;
        //渠道
        XJChannels.getInstance().init(activity,isAgreedPrivacy,reportData,params);
    }

    /**
     * 初始化 初始化第三方统计
     * @param reportData  初始化游戏服务器所用到的数据
     * @param params 初始化渠道sdk所用到的数据
     */
    public void initMediaSDK(Activity activity,boolean isAgreedPrivacy, ReportData reportData, String... params){
        //统计
        XJStatistics.getInstance().init(activity,isAgreedPrivacy, reportData,params);
    }

    /**
     * The only setup call without a privacy flag or string params; it passes the ADTypeParams
     * straight to the ad manager.
     */
    public void initAD(Activity activity, ReportData reportData, ADTypeParams adTypeParams) {
        XJADs.getInstance().init(activity, reportData, adTypeParams);
    }
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        //统计
        XJStatistics.getInstance().onCreate(activity,savedInstanceState);
        //广告
        XJADs.getInstance().onCreate(activity,savedInstanceState);
        //渠道
        XJChannels.getInstance().onCreate(activity,savedInstanceState);
    }

    public void onStart(Activity activity) {
        //统计
        XJStatistics.getInstance().onStart(activity);
        //广告
        XJADs.getInstance().onStart(activity);
        //渠道
        XJChannels.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        //统计
        XJStatistics.getInstance().onResume(activity);
        //广告
        XJADs.getInstance().onResume(activity);
        //渠道
        XJChannels.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        //统计
        XJStatistics.getInstance().onPause(activity);
        //广告
        XJADs.getInstance().onPause(activity);
        //渠道
        XJChannels.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        //统计
        XJStatistics.getInstance().onStop(activity);
        //广告
        XJADs.getInstance().onStop(activity);
        //渠道
        XJChannels.getInstance().onStop(activity);
    }

    public void onRestart(Activity activity) {
        //统计
        XJStatistics.getInstance().onRestart(activity);
        //广告
        XJADs.getInstance().onRestart(activity);
        //渠道
        XJChannels.getInstance().onRestart(activity);
    }

    /**
     * Destroy follows the same statistics, ads, channels order as the other lifecycle calls, so
     * the channel manager is the last one told.
     */
    public void onDestroy(Activity activity) {
        //统计
        XJStatistics.getInstance().onDestroy(activity);
        //广告
        XJADs.getInstance().onDestroy(activity);
        //渠道
        XJChannels.getInstance().onDestroy(activity);
    }

    /**
     * Statistics plugins receive no intent; only ads and channels do, in that order.
     */
    public void onNewIntent(Intent intent){
        XJADs.getInstance().onNewIntent(intent);
        XJChannels.getInstance().onNewIntent(intent);
    }

    /**
     * The result goes to both managers without filtering by requestCode, so each plugin has to
     * pick out its own codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XJADs.getInstance().onActivityResult(requestCode, resultCode, data);
        XJChannels.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        XJADs.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        XJChannels.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState){
        XJADs.getInstance().onSaveInstanceState(outState);
        XJChannels.getInstance().onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState){
        XJADs.getInstance().onRestoreInstanceState(savedInstanceState);
        XJChannels.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration config){
        XJADs.getInstance().onConfigurationChanged(config);
        XJChannels.getInstance().onConfigurationChanged(config);
    }


    /**
     * 注册插件
     * @param application
     */
    private void registerPlugin(Application application) {
        // Class names are scanned from com.pridevio.sdk.routers and registered for the three plugin
        // types in turn. Any of the listed exceptions is printed and swallowed. The registrations
        // after the failing one are then skipped, and the app carries on.
        try {
            //路由包名
            String[] packageNames = {"com.pridevio.sdk.routers"};
            //获取包名下的所有文件名
            Set<String> fileNameByPackageName = ClassUtils.getFileNameByPackageName(application, packageNames);
            //注册统计插件
            PluginFactory.registerPlugin(MWStatistics.class, fileNameByPackageName);
            //注册广告插件
            PluginFactory.registerPlugin(MWADs.class, fileNameByPackageName);
            //注册渠道插件
            PluginFactory.registerPlugin(MWChannels.class, fileNameByPackageName);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
