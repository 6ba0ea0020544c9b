/*
 * Gson type token that keeps the full BaseBean<RandomAccountBean> type for parsing random-account
 * responses.
 */
package com.pridevio;

import com.google.gson.reflect.TypeToken;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.RandomAccountBean;

/**
 * 随机账号解析
 */
public class RandomAccountTypeToken extends TypeToken<BaseBean<RandomAccountBean>> {
    public RandomAccountTypeToken(ApiClient owner) {
    }
}
