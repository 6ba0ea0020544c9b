/*
 * Handles one answer from the order status query run by OrderQueryTask. A status above 0 counts as
 * paid: the SDK callback gets -153, the order is dropped from LocalCache, its polling schedule is
 * cancelled and a pay statistic is sent. Otherwise polling is started again through the task's
 * PayController.
 */
package com.pridevio;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayResultBean;
import com.pridevio.sdk.plugins.XJStatistics;
import com.pridevio.sdk.utils.ThreadPoolUtil;

public class OrderQueryCallback implements ApiCallback<BaseBean<PayResultBean>> {

    public final OrderQueryTask task;

    public OrderQueryCallback(OrderQueryTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String msg, BaseBean<PayResultBean> bean) {
        // A null bean, or any code other than 200, ends here without restarting polling or
        // notifying anyone.
        if (bean != null && bean.getCode() == 200) {
            PayResultBean result = bean.getResult();

            // For the statistic, money is truncated to an int and raised to at least 1, so 0.5
            // becomes 0 and then 1, and 12.9 becomes 12.
            if (result.getStatus()>0) {
                Log.d("订单：《" + task.payBean.getOut_trade_no() + "》 支付成功");
                YLManager.getInstance().sdkCallBack.onPayResult(-153);
                // 支付成功
                // 删除本地缓存的订单
                LocalCache.removePayOrder(task.payBean.getUid(), task.payBean.getOut_trade_no());

                // 停止调度
                ThreadPoolUtil.cancelLoopOrderSchedule(task.payBean.getOut_trade_no());

                // 发送统计
                XJStatistics.getInstance().pay(result.getProductname(),result.getProductid(),String.valueOf(result.getDtorid()),true,Math.max((int) result.getMoney(),1),task.payBean.getOut_trade_no());

            } else {
                // 继续轮询支付订单结果
                task.controller.startOrderPolling(task.payBean, result);
                Log.d("支付查询订单号：" + task.payBean.getOut_trade_no() + ",失败");
            }
        }
    }
}
