package com.pridevio.sdk.base;

import java.util.HashMap;

/**
 * sdkType, registered, creatingRole, levelLog and pay are required. action is optional.
 */
public interface MWStatistics extends MWPlugin{

    /**
     * 返回sdk类型
     * @return sdk类型
     */
    String sdkType();

    /**
     * JRTTSDK passes method unchanged to onEventRegister and sends uid to the server.
     */
    void registered(String method,String uid);

    /**
     * 角色创建统计
     * @param role 创建角色名称
     */
    void creatingRole(String role);

    /**
     * 角色等级变更 统计等级变更
     * @param level 角色当前等级
     */
    void levelLog(int level);

    /**
     * 角色支付统计
     * @param goodsName 商品名称
     * @param goodsId 商品id
     * @param payChannel 支付渠道
     * @param status 支付 成功 或者 失败
     * @param payMoney 真实支付金额
     * @param orderNo 游戏订单id
     */
    void pay(String goodsName, String goodsId, String payChannel,boolean status,int payMoney,String orderNo);


    /**
     * 通用统计
     * @param eventName 事件名称
     * @param map 属性参数
     */
    default void action(String eventName, HashMap<String,Object> map){

    }

}
