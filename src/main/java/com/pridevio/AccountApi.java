/*
 * Retrofit service for four endpoints. The two form POSTs send a token header and an envkeydata
 * field, the key RequestParamsBuilder.buildEnvelope fills with its encrypted payload, and the two
 * GETs forward a caller-built query map. Every call yields the raw ResponseBody for the caller to
 * parse.
 */
package com.pridevio;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AccountApi {
    @FormUrlEncoded
    @POST("/users/cancel")
    Call<ResponseBody> cancelAccount(
            @Header("token") String token,
            @Field("envkeydata") String envkeydata);

    @GET("/packages/inited")
    Call<ResponseBody> fetchPackageStatus(@QueryMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/users/retrybind")
    Call<ResponseBody> retryBind(
            @Header("token") String token,
            @Field("envkeydata") String envkeydata);

    @GET("/comapi")
    Call<ResponseBody> fetchCommonInfo(@QueryMap HashMap<String, Object> params);
}
