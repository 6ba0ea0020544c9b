/*
 * On completion it closes the loading dialog first. A non-null bean then goes to the builder's
 * listener under state 220 without checking its code, and a null bean is not reported.
 */
package com.pridevio;

import com.fenmevel.core.model.BaseBean;

public class DismissingResultCallback220 implements ApiCallback<BaseBean> {
    public final RequestParamsBuilder requestBuilder;
    public final LoadingDialog dialog;

    public DismissingResultCallback220(RequestParamsBuilder requestBuilder, LoadingDialog dialog) {
        this.requestBuilder = requestBuilder;
        this.dialog = dialog;
    }

    public void onResult(String tag, BaseBean bean) {
        this.dialog.dismiss();
        if (bean != null) {
            RequestParamsBuilder.getListener(this.requestBuilder)
                    .onResult(220, bean);
        }
    }
}
