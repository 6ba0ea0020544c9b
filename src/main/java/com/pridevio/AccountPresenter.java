/*
 * Each method builds a fresh parameter map, sends it with a new BaseModel and returns at once,
 * without waiting for the reply. bindPhone and requestCancel first store the given view in the
 * inherited userInfoListener, then read the token and uid of YLManager's current user, so a user
 * must be logged in before either is called. Their replies go to Reply subclasses whose onOk calls
 * the presenter's success hook, while send only logs what comes back.
 */
package com.pridevio;

import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.google.gson.reflect.TypeToken;
import com.pridevio.sdk.base.BaseModel;
import com.pridevio.sdk.base.BasePresenterImpl;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account requests made through Retrofit (BaseModel): statistics reports, phone binding and
 * account cancellation. Results reach the view on the main thread; a failure reaches it through
 * onFailure(3006, code, message).
 */
public class AccountPresenter extends BasePresenterImpl {

    /**
     * Sends a statistics report of the channel to the report host.
     */
    public void send(final String channel, HashMap<String, String> params) {
        // Copies params so the caller's map is not changed; a channel key already in params is
        // overwritten.
        HashMap<String, Object> query = new HashMap<>(params);
        query.put("channel", channel);
        // Both outcomes are only logged, whatever the status, so a failed report is neither
        // retried nor passed on.
        new BaseModel(3).requestAPI.fetchCommonInfo(query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("report " + channel + ": " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("report " + channel + " failed: " + t);
            }
        });
    }

    /**
     * Binds phone to the logged-in user, changes to it, or (bindType "unbind") removes it.
     */
    public void bindPhone(String phone, String code, String oldPhone, String bindType, UserInfoListener view) {
        userInfoListener = view;
        // The common parameters go in first, so the four fields put below override any common
        // entry with the same name.
        HashMap<String, Object> params = new HashMap<>(new RequestParamsBuilder().buildParams());
        params.put("mobile", phone);
        params.put("verify", code);
        params.put("oldmobile", oldPhone);
        params.put("type", bindType);
        // The map is encoded by ParamsEncoder before sending; the TypeToken keeps the generic
        // type, so result is parsed as a UserBean rather than a plain map.
        new BaseModel(1).requestAPI.retryBind(YLManager.getInstance().getUserBean().getToken(),
                ParamsEncoder.encodeParams(params)).enqueue(new Reply(new TypeToken<BaseBean<UserBean>>() {
        }.getType()) {
            @Override
            void onOk(BaseBean bean) {
                // The cast holds because this reply was parsed as BaseBean<UserBean>.
                onSuccessChangePhone((UserBean) bean.getResult());
            }
        });
    }

    /**
     * Deletes the logged-in user's account.
     */
    public void requestCancel(UserInfoListener view) {
        userInfoListener = view;
        HashMap<String, Object> params = new HashMap<>(new RequestParamsBuilder().buildParams());
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        new BaseModel(1).requestAPI.cancelAccount(YLManager.getInstance().getUserBean().getToken(),
                ParamsEncoder.encodeParams(params)).enqueue(new Reply(BaseBean.class) {
            @Override
            void onOk(BaseBean bean) {
                onSuccessAccountCancellation();
            }
        });
    }

    /**
     * Parses the reply as type and hands it to the main thread: code 200 to onOk, anything else
     * (or no reply) to onFailure(3006, code, message).
     */
    private abstract class Reply implements Callback<ResponseBody> {
        final Type type;

        Reply(Type type) {
            this.type = type;
        }

        abstract void onOk(BaseBean bean);

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // bean stays null for a non-2xx status, an empty body or a parse error; error starts
            // as the status text, such as "HTTP 500", and a parse exception replaces it with its
            // message.
            BaseBean bean = null;
            String error = "HTTP " + response.code();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    bean = AssetReader.parseType(response.body().string(), type);
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            deliver(bean, error);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            deliver(null, String.valueOf(t.getMessage()));
        }

        void deliver(final BaseBean bean, final String error) {
            // Posting to the main looper keeps onOk and onFailure on the main thread, whichever
            // thread ran the callback.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (bean != null && bean.getCode() == 200) {
                    onOk(bean);
                } else {
                    // For example, a reply with code 401 and msg "bad" gives onFailure(3006, 401,
                    // "bad"), while an HTTP 500 with no parsed body gives onFailure(3006, -1,
                    // "HTTP 500").
                    AccountPresenter.this.onFailure(3006, bean != null ? bean.getCode() : -1,
                            bean != null ? bean.getMsg() : error);
                }
            });
        }
    }
}
