/*
 * Wraps each SDK server call as a job on a shared cached thread pool and hands its outcome back on
 * the main thread through an ApiCallback. Most public methods build a field map, which postFor
 * wraps with buildEnvelope, encodes with RequestEncoder, POSTs and parses with Gson into a
 * BaseBean type. fetchPackageDetail, fetchRandomAccount, sendVerifyCode and resetPassword do those
 * steps inline and are public too, but they block the calling thread, so they belong off the main
 * thread. Base URLs other than the package-detail one, and the logged-in user's uid and token, are
 * read from YLManager when each job runs, not when it is queued.
 */
package com.pridevio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.model.UserBean;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口加载
 * The SDK server calls. Each runs on a worker thread and reports exactly once, on the main
 * thread, through its callback; any failure reports null.
 */
public class ApiClient extends RequestParamsBuilder {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares one executor.
     */
    private static ApiClient instance;
    /**
     * Parse type reused by login, loginWithToken, register and loginByCode; the TypeToken subclass
     * keeps the UserBean argument that erasure would otherwise drop.
     */
    private static final Type USER = new TypeToken<BaseBean<UserBean>>() {
    }.getType();

    /**
     * Cached pool: idle threads are reused and a new one is made whenever all are busy, so
     * concurrent calls do not wait for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory());

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Runs job on the executor and posts its result (null if it threw) to cb on the main thread.
     */
    private <T> void run(final Callable<T> job, final ApiCallback<T> cb) {
        // The job, including all network I/O, runs on a pool thread.
        executor.execute(() -> {
            T data = null;
            String msg = "";
            try {
                data = job.call();
            } catch (Exception e) {
                // String.valueOf turns an exception without a message into the text "null"; a job
                // that succeeds leaves msg as "".
                msg = String.valueOf(e.getMessage());
                Log.d("request error: " + e);
            }
            // Copied into effectively final locals so the posted lambda can capture them.
            final T result = data;
            final String message = msg;
            // With a null callback, as from uploadExtraData, the result is dropped and nothing is
            // posted.
            if (cb != null) {
                new Handler(Looper.getMainLooper()).post(() -> cb.onResult(message, result));
            }
        });
    }

    /**
     * Posts fields in the envelope and parses the reply as type; null unless HTTP 200.
     */
    private <T> T postFor(String url, Map<String, Object> fields, Type type) {
        // The fields are wrapped in the common envelope before encoding, and post sends no token
        // header.
        HttpResponse response = post(url, RequestEncoder.encode(buildEnvelope(fields)));
        // Only a 200 status is parsed; the body's own code field is left for the caller, such as
        // BaseCallback, to check.
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            Log.d("result:" + response.body);
            return AssetReader.parseType(response.body, type);
        }
        return null;
    }

    /**
     * The user's uid and token plus the bean's fields, with lower-cased names.
     */
    private Map<String, Object> userFields(Object bean) throws Exception {
        Map<String, Object> par = new HashMap<>();
        // Serialises the bean with JsonUtils and reads it back as a JSONObject to walk its
        // top-level keys; a property roleName is sent as rolename, and names that differ only in
        // case collapse into one entry.
        JSONObject json = new JSONObject(JsonUtils.toJson(bean));
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            par.put(key.toLowerCase(), json.get(key));
        }
        // Put after the bean fields, so uid and token overwrite any bean field with the same
        // lower-cased name; a user must be logged in to YLManager by the time the job runs.
        par.put("uid", YLManager.getInstance().getUserBean().getUid());
        par.put("token", YLManager.getInstance().getUserBean().getToken());
        return par;
    }

    /**
     * Arguments alternate key and value: fields("uid", "7") gives {uid=7}. An odd count throws
     * ArrayIndexOutOfBoundsException inside the job, which run reports as a null result.
     */
    private static Map<String, Object> fields(String... kv) {
        Map<String, Object> par = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            par.put(kv[i], kv[i + 1]);
        }
        return par;
    }

    public void loadPackageDetail(final Context context, ApiCallback<PackageDetailBean> cb) {
        // The game id comes from the manifest meta-data key YJ_GAME_ID, and an absent entry
        // arrives as "".
        run(() -> fetchPackageDetail(context, AppUtils.getMetaValue(AppConfig.GAME_ID)), cb);
    }

    public void getRandomAccount(Context context, ApiCallback<RandomAccountBean> cb) {
        run(this::fetchRandomAccount, cb);
    }

    public void requestVerifyCode(final LoginCredentials credentials, final LoginMethod method,
                                     final String phone, ApiCallback<BaseBean> cb) {
        run(() -> sendVerifyCode(credentials, method, phone), cb);
    }

    public void requestPasswordReset(final String username, final String password, final String verify,
                                     ApiCallback<BaseBean> cb) {
        run(() -> resetPassword(username, password, verify), cb);
    }

    public void login(Context context, final String username, final String password,
                      ApiCallback<BaseBean<UserBean>> cb) {
        // Parsed as BaseBean<UserBean>; loginWithPassword posts the same fields to the same path
        // but parses only the plain BaseBean.
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/users/login",
                fields("username", username, "password", password), USER), cb);
    }

    public void loginWithPassword(final String username, final String password, ApiCallback<BaseBean> cb) {
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/users/login",
                fields("username", username, "password", password), BaseBean.class), cb);
    }

    public void loginWithToken(Context context, final String token, final String uid,
                               ApiCallback<BaseBean<UserBean>> cb) {
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/users/tokenLogin",
                fields("token", token, "uid", uid), USER), cb);
    }

    public void register(Context context, final String username, final String password,
                         ApiCallback<BaseBean<UserBean>> cb) {
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/users/register",
                fields("username", username, "password", password), USER), cb);
    }

    public void loginByCode(final String phone, final String code, ApiCallback<BaseBean<UserBean>> cb) {
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/users/loginByCode",
                fields("username", phone, "verify", code), USER), cb);
    }

    public void verifyIdentity(final String realName, final String idCard, ApiCallback<BaseBean<?>> cb) {
        // The token is read from YLManager when the job runs, so a user must be logged in by then.
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/users/realname",
                fields("token", YLManager.getInstance().getUserBean().getToken(),
                        "realname", realName, "idcard", idCard), BaseBean.class), cb);
    }

    /**
     * Changes the password of the logged-in user.
     */
    public void changePassword(final String uid, final String oldPassword, final String newPassword,
                               final String token, ApiCallback<BaseBean> cb) {
        // The old password goes under "password" and the new one under "newpassword".
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/users/changePwd",
                fields("uid", uid, "token", token, "password", oldPassword, "newpassword", newPassword),
                BaseBean.class), cb);
    }

    /**
     * Reports role data; nothing is called back.
     */
    public void uploadExtraData(final YLUserExtraData extraData) {
        run(() -> postFor(YLManager.getInstance().getSDKUrl() + "/roles/report",
                userFields(extraData), BaseBean.class), null);
    }

    public void pay(final YLPayParams payParams, ApiCallback<BaseBean<PayBean>> cb) {
        // Sends the payment parameters plus uid and token to the pay server rather than the SDK
        // server.
        run(() -> postFor(YLManager.getInstance().getPayUrl() + "/orders/create", userFields(payParams),
                new TypeToken<BaseBean<PayBean>>() {
                }.getType()), cb);
    }

    public void queryOrder(final String outTradeNo, final String uid, ApiCallback<BaseBean<PayResultBean>> cb) {
        run(() -> postFor(YLManager.getInstance().getPayUrl() + "/orders/query",
                fields("out_trade_no", outTradeNo, "uid", uid),
                new TypeToken<BaseBean<PayResultBean>>() {
                }.getType()), cb);
    }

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
        // Unlike the other calls this is a GET to a fixed URL, so the encoded envelope travels in
        // the query string.
        HttpResponse response = request(url, RequestEncoder.encode(map), "", BaseParamsProvider.HttpMethod.GET);

        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            Log.d("result:" + response.body);
            BaseBean<PackageDetailBean> bean = AssetReader.parseType(response.body, new TypeToken<BaseBean<PackageDetailBean>>() {
            }.getType());
            // A 200 HTTP status with any other body code still yields null and leaves the
            // first-use flag set.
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
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            Log.d("result:" + response.body);
            BaseBean<RandomAccountBean> bean = AssetReader.parseType(response.body, new TypeToken<BaseBean<RandomAccountBean>>() {
            }.getType());
            // Only a body code of 200 yields the account; any other code or HTTP status gives
            // null.
            if (bean.getCode() == 200) {
                return bean.getResult();
            }
        }
        return null;
    }

    /**
     * 发送验证码
     */
    public BaseBean sendVerifyCode(LoginCredentials credentials, LoginMethod method, String phone) {
        Map<String, Object> par = new HashMap<>();
        // driver and type carry the enums' values, e.g. LoginCredentials.MOBILE with
        // LoginMethod.BIND_PHONe as sent by BindPhoneDialog.
        par.put("driver", credentials.getValue());
        par.put("type", method.getValue());
        par.put("username", phone);
        Map<String, Object> map = buildEnvelope(par);

        String url = YLManager.getInstance().getSDKUrl() + "/users/sendVerifyCode";
        HttpResponse response = post(url, RequestEncoder.encode(map));
        // The body is returned whatever its code field holds; null only on a non-200 HTTP status.
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            Log.d("result:" + response.body);
            return AssetReader.parse(response.body, BaseBean.class);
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
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            // Like sendVerifyCode, the body code is not checked here.
            return AssetReader.parse(response.body, BaseBean.class);
        }
        return null;

    }
}
