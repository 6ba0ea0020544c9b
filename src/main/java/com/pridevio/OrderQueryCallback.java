package com.pridevio;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayResultBean;
import com.pridevio.sdk.plugins.XJStatistics;
import com.pridevio.sdk.utils.ThreadPoolUtil;

public class OrderQueryCallback implements ApiCallback<BaseBean<PayResultBean>> {

    public final OrderQueryTask parent;

    public OrderQueryCallback(OrderQueryTask parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String msg, BaseBean<PayResultBean> bean) {
        if (bean != null && bean.getCode() == 200) {
            PayResultBean b = bean.getResult();

            if (b.getStatus()>0) {
                Log.d("订单：《" + parent.payBean.getOut_trade_no() + "》 支付成功");
                YLManager.getInstance().sdkCallBack.onPayResult(-153);
                // 支付成功
                // 删除本地缓存的订单
                LocalCache.removePayOrder(parent.payBean.getUid(), parent.payBean.getOut_trade_no());

                // 停止调度
                ThreadPoolUtil.cancelableLoopOrderSchedule(parent.payBean.getOut_trade_no());

                // 发送统计
                XJStatistics.getInstance().pay(b.getProductname(),b.getProductid(),String.valueOf(b.getDtorid()),true,Math.max((int) b.getMoney(),1),parent.payBean.getOut_trade_no());

            } else {
                // 继续轮询支付订单结果
                parent.controller.startOrderPolling(parent.payBean, b);
                Log.d("支付查询订单号：" + parent.payBean.getOut_trade_no() + ",失败");
            }
        }
    }
}
