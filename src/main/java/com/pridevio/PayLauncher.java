/*
 * Wraps an order built through PayLauncherBuilder. launch stamps the logged-in user's id onto the
 * order, caches the order under that id, starts polling, and opens payurl with ACTION_VIEW.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.PayBean;

/**
 * Starts paying a created order: keeps it in the order cache, polls its state, and opens its
 * pay page.
 */
public class PayLauncher {
    public final PayBean payBean;

    public PayLauncher(PayBean payBean) {
        this.payBean = payBean;
    }

    public void launch(Activity activity) {
        // This must come before saving and polling, since both read getUid.
        payBean.setUid(YLManager.getInstance().getUserBean().getUid());
        LocalCache.savePayOrder(payBean.getUid(), payBean);
        new PayController(activity).startOrderPolling(payBean, null);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payBean.getPayurl())));
    }

    public static class PayLauncherBuilder {
        private PayBean payBean;

        public PayLauncherBuilder setPayBean(PayBean payBean) {
            this.payBean = payBean;
            return this;
        }

        public PayLauncher build() {
            return new PayLauncher(payBean);
        }
    }
}
