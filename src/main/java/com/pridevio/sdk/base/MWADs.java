package com.pridevio.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.bean.ADTypeParams;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;

/**
 * Every method here has an empty default, so an ad plugin overrides only what it supports. Without
 * an override, showRewardVideoAd and protocolAssignment never call adCallback or adDataCallBack.
 * Callers should not wait on them unless the plugin implements these methods.
 */
public interface MWADs extends MWPlugin{

    /**
     * 初始化广告
     *
     * @param activity    上下文
     * @param reportData 必要的参数
     * @param adTypeParams    选填的参数
     */
    default void init(Activity activity, ReportData reportData, ADTypeParams adTypeParams){

    }

    /**
     * 显示激励视频
     *
     * @param params       显示激励视频所需要的数据
     * @param adCallback   广告回调接口
     * @param adDataCallBack 游戏服务器所用到的数据
     */
    default void showRewardVideoAd(ADParams params, ADCallback adCallback, ADDataCallBack adDataCallBack){

    }

    /**
     * 设置广告回调
     * @param adCallback 广告回调
     */
    default void setADCallback(ADCallback adCallback){

    }

    /**
     * 返回协议的结果
     * @param adParams 广告参数
     * @param adCallback     传入的广告回调
     * @param adDataCallBack  由于广告事件传参而需要的数据
     */
    default void protocolAssignment(ADParams adParams, ADCallback adCallback, ADDataCallBack adDataCallBack){

    }

    /**
     * 分享方法
     * @param title 标题
     * @param summary 描述
     * @param shareUrl 分享链接
     * @param logo logo
     */
    default void shareUrl(String title,String summary,String shareUrl,String logo){

    }

    /**
     * activity Result 回调
     * @param requestCode  request code
     * @param resultCode result code
     * @param data    Intent
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * 权限请求结果
     * @param grantResults 结果
     */
    default void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults){

    }


    /**
     * 保存 状态的bundle
     * @param outState
     */
    default void onSaveInstanceState(Bundle outState){

    }

    /**
     * 恢复 状态的bundle
     * @param savedInstanceState
     */
    default void onRestoreInstanceState(Bundle savedInstanceState){

    }

    /**
     * 配置变更
     * @param config  Configuration
     */
    default void onConfigurationChanged(Configuration config){

    }


    /**
     * intent 新参数
     * @param intent 新参数
     */
    default void onNewIntent(Intent intent){

    }
}
