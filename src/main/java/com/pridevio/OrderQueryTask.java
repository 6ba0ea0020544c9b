/*
 * Each run asks ApiClient for one order's state by trade number and user id. The answer goes to an
 * OrderQueryCallback that holds this task, and through it the controller and the bean.
 */
package com.pridevio;

import com.fenmevel.core.model.PayBean;

/**
 * One poll of an order's state.
 */
public class OrderQueryTask implements Runnable {
    public final PayController controller;
    public final PayBean payBean;

    public OrderQueryTask(PayController controller, PayBean payBean) {
        this.controller = controller;
        this.payBean = payBean;
    }

    @Override
    public void run() {
        ApiClient.getInstance().queryOrder(payBean.getOut_trade_no(), payBean.getUid(), new OrderQueryCallback(this));
    }
}
