package com.pridevio.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.model.PayBean;
import com.pridevio.sdk.callback.IGmTopupCallback;
import com.pridevio.sdk.callback.LoginCallBack;
import com.pridevio.sdk.callback.PayStatusCallBack;
import com.pridevio.sdk.callback.ServerCanEnterCallBack;
import com.pridevio.sdk.constant.FunctionType;

/**
 * 渠道接口
 */
public interface MWChannels extends MWPlugin {
    /**
     * 登录
     * @param activity 登录界面
     * @param loginCallBack 登录状态回调接口
     */
    void login(Activity activity, LoginCallBack loginCallBack);

    /**
     * 切换登陆
     */
    void switchAccountLogin();

    /**
     * 支付方法
     *
     * @param money       现实中的钱
     * @param virtualMoney    游戏中的钱
     * @param productId 支付商品id
     * @param productDescription   支付商品描述
     * @param roleId   角色id
     * @param roleName 角色名称
     * @param serverId       服务器id
     * @param serverName   服务器名称
     * @param level   角色等级
     * @param extra    额外参数
     * @param payBean     支付data
     * @param payStatusCallBack     支付状态回调接口
     */
    void pay(String money, String virtualMoney, String productId, String productDescription,
             String roleId, String roleName, String serverId, String serverName,
             int level, String extra, PayBean payBean, PayStatusCallBack payStatusCallBack);

    /**
     * 查询能否进入服务器
     * @param serverId  服务器id
     * @param roleId 角色id
     * @param canEnterCallBack  回调数据接口
     */
    default void serverCanEnter(String serverId, String roleId, ServerCanEnterCallBack canEnterCallBack){

    }

    /**
     * 创建角色
     * @param serverId  服务器id
     * @param serverName   服务器名称
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param level   角色等级
     * @param extra    额外字段
     */
    default void creatingRole(String serverId, String serverName, String roleId, String roleName, int level, String extra){

    }

    /**
     * 登录到服务器
     * @param serverId  服务器id
     * @param serverName   服务器名称
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param level   角色等级
     */
    default void loginRole(String serverId, String serverName, String roleId, String roleName, int level){

    }

    /**
     * 角色升级上报方法
     * @param serverId  服务器id
     * @param serverName   服务器名称
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param level   角色等级
     */
    default void levelLog(String serverId, String serverName, String roleId, String roleName, int  level){

    }


    /**
     * Returns an empty string, not null, when a channel has no number. login, switchAccountLogin
     * and pay have no default and every channel must implement them. The other methods do nothing
     * unless overridden, so serverCanEnter and openGMStore never call their callbacks by default.
     */
    default String sdkChannelNumber(){return "";}

    /**
     * 打开官方支付界面
     * @param activity 当前界面
     * @param topupCallback 回调
     */
    default void openGMStore(FunctionType functionType,Activity activity,IGmTopupCallback topupCallback){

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
