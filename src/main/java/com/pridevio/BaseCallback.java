package com.pridevio;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;

/**
 * Splits a reply into onSuccess (code 200) and onFail (anything else, bean may be null).
 * Both close the loading dialog; subclasses call super.onSuccess.
 */
public abstract class BaseCallback<T extends BaseBean> implements ApiCallback<T> {

    @Override
    public void onResult(String msg, T bean) {
        if (bean != null && bean.getCode() == 200) {
            onSuccess(bean);
        } else {
            onFail(bean != null ? bean.getMsg() : msg, bean);
        }
    }

    public void onSuccess(T bean) {
        YLManager.getInstance().dismissProgress();
    }

    public void onFail(String message, T bean) {
        YLManager.getInstance().dismissProgress();
        ToastUtils.toastShow(AppUtils.getContext(), message);
    }
}
