/*
 * Starts a payment and then follows it up. pay asks ApiClient to create an order and hands the
 * returned PayBean to a PayLauncher, which launches payment in the stored activity.
 * startOrderPolling schedules repeated OrderQueryTask runs keyed by order number through
 * ThreadPoolUtil. OrderQueryCallback calls it again while an order is still unpaid.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.pridevio.sdk.utils.ThreadPoolUtil;

public class PayController {

    public Activity activity;

    public PayController(Activity activity){
        this.activity = activity;
    }

    public void pay(YLPayParams payParams){

        YLManager.getInstance().showProgress(activity);

        // A failed order request only hides the progress view; nothing is reported to the SDK
        // callback.
        ApiClient.getInstance().pay(payParams, new BaseCallback<BaseBean<PayBean>>() {
            @Override
            public void onFail(String message, BaseBean<PayBean> bean) {
                YLManager.getInstance().dismissProgress();
            }

            @Override
            public void onSuccess(BaseBean<PayBean> bean) {
                super.onSuccess(bean);

                PayBean pay = bean.getResult();
                Log.d("paybean:"+pay.getOut_trade_no());
                PayLauncher launcher = new PayLauncher.PayLauncherBuilder()
                        .setPayBean(pay)
                        .build();
                launcher.launch(activity);
            }
        });

    }

    /**
     * 轮询订单查询
     *
     * @param payBean
     */
    public void startOrderPolling(PayBean payBean,PayResultBean lastResult) {

        // The schedule is keyed by out_trade_no, the same key OrderQueryCallback uses to cancel it
        // once the order is paid. If the schedule reports failure, the SDK callback gets -150 and
        // the cached order is removed.
        ThreadPoolUtil.loopOrderSchedule(payBean.getOut_trade_no(), new OrderQueryTask(this, payBean), new ResultCallback() {
            @Override
            public void onFail() {
                YLManager.getInstance().sdkCallBack.onPayResult(-150);
                // 查询失败时把订单从缓存中删除
                LocalCache.removePayOrder(payBean.getUid(), payBean.getOut_trade_no());
            }
        });
    }
}
