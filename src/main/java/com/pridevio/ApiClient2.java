package com.pridevio;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.RandomAccountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口加载
 */
public class ApiClient2 extends RequestParamsBuilder {

    /**
     * Returns null for an empty gameId, a non-200 HTTP status, or a non-200 code in the body;
     * other failures are thrown. A null gameId is not rejected here.
     */
    public PackageDetailBean fetchPackageDetail(Context context, String gameId) throws Exception {

        if ("".equals(gameId)) {
            Log.d("不存在gameId");
            return null;
        }

        Map<String, Object> par = new HashMap<>();
        par.put("pkgbnd", context.getPackageName());
        par.put("gameid", gameId);
        // Sends 0 until one detail request succeeds and 1 after, because the first-use flag is
        // cleared only on a 200 body code.
        par.put("actived", PrefsHelper.isFirstUse(context) ? 0 : 1);

        Map<String, Object> map = buildEnvelope(par);
        String url = "https://sdk.example/packages/detail";
        HttpResponse response = request(url, RequestEncoder.encode(map), "", BaseParamsProvider.HttpMethod.GET);

        if (response.statusCode == 200) {
            Log.d("result:" + response.body);
            BaseBean<PackageDetailBean> bean = AssetReader.parseType(response.body, new TypeToken<BaseBean<PackageDetailBean>>() {
            }.getType());
            if (bean.getCode() == 200) {
                PrefsHelper.setFirstUse(context, false);
                return bean.getResult();
            }
        }
        return null;
    }

    /**
     * 获取随机账号
     */
    public RandomAccountBean fetchRandomAccount() {
        // Sends only the envelope, with no fields of its own.
        Map<String, Object> par = new HashMap<>();
        Map<String, Object> map = buildEnvelope(par);
        String url = YLManager.getInstance().getSDKUrl() + "/users/random";
        HttpResponse response = post(url, RequestEncoder.encode(map));
        if (response.statusCode == 200) {
            Log.d("result:" + response.body);
            BaseBean<RandomAccountBean> bean = AssetReader.parseType(response.body, new TypeToken<BaseBean<RandomAccountBean>>() {
            }.getType());
            if (bean.getCode() == 200) {
                return bean.getResult();
            }
        }
        return null;
    }

    /**
     * 发送验证码
     */
    public BaseBean sendVerifyCode(LoginCredentials type, LoginMethod category, String driver) {
        // The credential type goes under "driver", the category under "type", and the argument
        // named driver under "username".
        Map<String, Object> par = new HashMap<>();
        par.put("driver", type.getValue());
        par.put("type", category.getValue());
        par.put("username", driver);
        Map<String, Object> map = buildEnvelope(par);

        String url = YLManager.getInstance().getSDKUrl() + "/users/sendVerifyCode";
        HttpResponse response = post(url, RequestEncoder.encode(map));
        // The body is returned whatever its code field holds; null only on a non-200 HTTP status.
        if (response.statusCode == 200) {
            Log.d("result:" + response.body);
            BaseBean bean = AssetReader.parse(response.body, BaseBean.class);
            return bean;
        }
        return null;
    }

    /**
     * 重设密码
     */
    public BaseBean resetPassword(String username, String password, String verify) {
        Map<String, Object> par = new HashMap<>();
        par.put("verify", verify);
        par.put("password", password);
        par.put("username", username);
        Map<String, Object> map = buildEnvelope(par);

        String url = YLManager.getInstance().getSDKUrl() + "/users/forgetPwd";
        HttpResponse response = post(url, RequestEncoder.encode(map));
        if (response.statusCode == 200) {
            // Like sendVerifyCode, the body code is not checked here.
            return AssetReader.parse(response.body, BaseBean.class);
        }
        return null;

    }
}
