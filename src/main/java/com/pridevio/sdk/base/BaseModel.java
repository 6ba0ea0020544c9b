/*
 * Builds a Retrofit client on a logging OkHttp stack for one of several base URLs and exposes the
 * resulting AccountApi. It also offers a helper that joins signed fields with a raw JSON payload.
 */
package com.pridevio.sdk.base;

import com.fenmevel.core.YLManager;
import com.pridevio.AccountApi;
import com.pridevio.JsonUtils;
import com.pridevio.LogInterceptor;
import com.pridevio.sdk.utils.LogUtil;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class BaseModel {

    public AccountApi requestAPI;
    public Retrofit retrofit;

    private final int SDK_URL = 0;
    private final int LOG_URL = 3;

    public BaseModel(int urlType){
        String baseUrl;
        // urlType 3 uses the report URL from YLManager, 0 uses a fixed URL, and any other value
        // uses the SDK URL from YLManager.
        switch (urlType){
            case LOG_URL:
                baseUrl = YLManager.getInstance().getReportUrl();
                break;
            case SDK_URL:
                baseUrl = "https://inland-sdk.example";
                break;
            default:
                baseUrl = YLManager.getInstance().getSDKUrl();
                break;
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientBuilder().build())
                .build();
        requestAPI = retrofit.create(AccountApi.class);
    }

    /**
     * Null values are dropped and the others are stringified in key order, and any "data" key is
     * removed. The serialized JSON then loses its last character and gets ,"data": plus the data
     * text verbatim and a closing brace. This needs JsonUtils to end the object with '}', and data
     * must be valid JSON itself because it is not quoted.
     */
    public String conversionData(SortedMap<String, Object>  sign, String data){
        SortedMap<String, String> s = new TreeMap<>();
        for (String key : sign.keySet()) {
            if (sign.get(key)!=null){
                s.put(key, sign.get(key).toString());
            }
        }
        s.remove("data");
        String json = JsonUtils.toJson(s);
        return json.substring(0, json.length()-1)+",\"data\":"+data+"}";
    }


    public OkHttpClient.Builder clientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        LogInterceptor interceptor = new LogInterceptor("VENDOR_HTTP");
        // Full bodies are logged only while LogUtil logging is open; otherwise the interceptor
        // uses the BASIC level.
        if (LogUtil.isOpenLog()){
            interceptor.setLevel(LogInterceptor.LogLevel.BODY);
        }else {
            interceptor.setLevel(LogInterceptor.LogLevel.BASIC);
        }
        interceptor.setLogLevel(Level.INFO);
        builder.addInterceptor(interceptor);
        return builder;
    }
}
