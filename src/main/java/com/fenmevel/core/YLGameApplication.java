/*
 * Hooks the SDK into process start. attachBaseContext hands the base context to XJSDK. onCreate
 * then initialises the helper utilities in a fixed order, suppresses the platform's hidden-API
 * warning flag, may show a splash, loads SdkConfig and passes four of its values to
 * XJSDK.onApplicationInit. Those values are read right after loadConfig, so that call has to come
 * first.
 */
package com.fenmevel.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.fenmevel.core.common.Log;
import com.pridevio.AssetReader;
import com.pridevio.AppUtils;
import com.pridevio.LocalCache;
import com.pridevio.PrefsHelper;
import com.pridevio.SdkConfig;
import com.pridevio.SplashHelper;
import com.pridevio.sdk.XJSDK;
import com.pridevio.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YLGameApplication extends Application {  //默认情况下，系统会为每个程序创建一个Application类的实例,提供了最基础的生命周期方法

    /**
     * From API 28 upward, this reaches the current ActivityThread by reflection and sets its
     * mHiddenApiWarningShown field to true. Any exception, such as a missing method or field, is
     * swallowed, which leaves behaviour as it was. Below API 28 it returns at once.
     */
    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            //获取主线程对象
            Object activityThread = currentActivityThread.invoke(null);
            //禁用隐藏api弹窗
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("YJApplication attachBaseContext");

        XJSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {  //屏幕横屏或竖屏时，会回调此方法
        super.onConfigurationChanged(newConfig);
        Log.d("YJApplication onConfigurationChanged");
    }

    @Override
    public void onCreate() { //在程序创建时就会被调用
        super.onCreate();
        Log.d("YJApplication onCreate");
        // AppUtils is initialised first, because other code reads the application context
        // through AppUtils.getContext().
        AppUtils.init(this);
        LogUtil.init(this);
        LocalCache.init(this);
        disableAPIDialog();
        // The stream is opened only to learn whether the splash image asset exists; a null value
        // means it does not.
        InputStream is = AssetReader.openAsset(this, "xj_splash_bg.png");
        // The splash is always shown until the user agrees to the privacy terms; after that it
        // shows only when the asset exists.
        if (!PrefsHelper.isPrivacyAgreed(this)) {
            SplashHelper.show();
        } else {
            if (is != null) {
                SplashHelper.show();
            }
        }
        // The probe stream is closed whether or not the splash was shown, and a close failure is
        // only printed.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The configuration must be loaded here because the next line reads the statistics app id,
        // name, serial number and package id from it.
        SdkConfig.getInstance().loadConfig(getApplicationContext());
        XJSDK.getInstance().onApplicationInit(this, SdkConfig.getInstance().getStatisticsAppId(), SdkConfig.getInstance().getStatisticsAppName(), SdkConfig.getInstance().getStatisticsSerialNumber(), SdkConfig.getInstance().getPkgId());
    }

    @Override
    public void onTerminate() { //当终止应用程序对象时调用，不保证一定被调用
        super.onTerminate();
        Log.i("YJApplication onTerminate");
    }

}
