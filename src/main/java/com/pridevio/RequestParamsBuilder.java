/*
 * Builds the common device and app parameters and packs them, merged with request-specific values,
 * into a single envkeydata entry. buildEnvelope calls buildParams, lays the caller's values over
 * the result, serializes it to JSON and passes the text to encrypt. encrypt reads a public key
 * asset through readAsset, encrypts with CipherUtil and Base64-encodes the result.
 */
package com.pridevio;

import android.os.Build;
import android.text.TextUtils;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsBuilder extends BaseParamsProvider {


    /**
     * devid takes the first non-empty of OAID, configured device ID and Android ID, else the
     * fallback ID. For example, an empty OAID and device ID with the Android ID set gives a devid
     * equal to androidid. The raw sources are also sent separately.
     */
    public Map<String, Object> buildParams() {
        String deviceId = AppUtils.getFallbackId();
        Map<String, Object> paramMap = new HashMap<>();

        if (!TextUtils.isEmpty(AppUtils.getOaid())) {
            deviceId = AppUtils.getOaid();
        } else if (!TextUtils.isEmpty(SdkConfig.getInstance().getDeviceId())) {
            deviceId = SdkConfig.getInstance().getDeviceId();
        } else if (!TextUtils.isEmpty(AppUtils.getAndroidId())) {
            deviceId =  AppUtils.getAndroidId();
        }
        paramMap.put("devid", deviceId);
        paramMap.put("oaid", AppUtils.getOaid());
        paramMap.put("imei", SdkConfig.getInstance().getDeviceId());
        paramMap.put("androidid", AppUtils.getAndroidId());
        paramMap.put("gameid", AppUtils.getMetaValue(AppConfig.GAME_ID));
        paramMap.put("pkgbnd", AppUtils.getContext().getPackageName());
        paramMap.put("sdkver", AppConfig.SDK_VERSION);
        paramMap.put("os", AppConfig.OS_NAME);
        paramMap.put("lang", Locale.getDefault().getLanguage());
        paramMap.put("osver",
                Build.VERSION.RELEASE);
        paramMap.put("exmodel", Build.MODEL);
        paramMap.put("versioncode", AppUtils.getVersionCode());
        paramMap.put("adid", SdkConfig.getInstance().getAdId());
        paramMap.put("pkgid", SdkConfig.getInstance().getPkgId());
        paramMap.put("promotion_id", YLManager.getInstance().getPromotionId());
        return paramMap;
    }


    /**
     * Reads the whole asset in 1 KB chunks and decodes it with the platform default charset. A
     * null stream gives an empty string, and an IOException becomes a RuntimeException.
     */
    public String readAsset(String file) {
        try {
            InputStream inputStream = AssetReader.openAsset(AppUtils.getContext(), file);
            if (inputStream != null) {
                ByteArrayOutputStream byteArrayOutputStream
                        = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                while (true) {
                    int available = inputStream.read(bytes);
                    if (available == -1) {
                        byteArrayOutputStream.close();
                        inputStream.close();
                        return byteArrayOutputStream.toString();
                    }
                    byteArrayOutputStream.write(bytes, 0, available);
                }
            }
            return "";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    public Map<String, Object> buildEnvelope(Map<String, Object> paramsMap) {
        Map<String, Object> request = new HashMap<>();
        try {
            Map<String, Object> params = buildParams();
            // putAll lets request-specific values override the defaults; for example, a
            // caller-supplied lang replaces the locale language.
            params.putAll(paramsMap);

            JSONObject jsonObject = new JSONObject();

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // org.json drops keys whose value is null, so absent identifiers are left out of
                // the JSON rather than sent as null.
                jsonObject.put(entry.getKey(), params.get(entry.getKey()));
            }
            Log.d("params json:" + jsonObject.toString());

            // The returned map holds only envkeydata; none of the plaintext keys are sent
            // alongside it.
            request.put("envkeydata", encrypt(jsonObject.toString()));

            return request;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * The key asset is reread on every call. Any failure is printed and yields an empty string, so
     * envkeydata can be empty instead of an exception reaching the caller.
     */
    public String encrypt(String str) {
        try {
            String publicKey = readAsset(AppConfig.KEY_ASSET);
            byte[] encrypt = CipherUtil.encrypt(str.getBytes(), publicKey);
            return new String(Base64Codec.encode(encrypt));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
