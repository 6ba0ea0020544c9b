/*
 * Gson type token that keeps the full BaseBean<PackageDetailBean> type for parsing package-detail
 * responses.
 */
package com.pridevio;

import com.google.gson.reflect.TypeToken;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;

/**
 * 包详情解析
 */
public class PackageDetailTypeToken extends TypeToken<BaseBean<PackageDetailBean>> {
    public PackageDetailTypeToken(ApiClient owner) {
    }
}
