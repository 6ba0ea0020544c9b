/*
 * Builds the encrypted request body. encodeParams copies a parameter map into a JSONObject and
 * logs it. encrypt then reads the key text from an app asset through readAsset on each call,
 * encrypts the JSON bytes with CipherUtil and returns the result as Base64 text.
 */
package com.pridevio;

import com.fenmevel.core.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsEncoder {
  public static String encodeParams(HashMap<String, Object> params) {
    try {
      JSONObject jsonObject = new JSONObject();
      Set<Map.Entry<String, Object>> entries = params.entrySet();
      for (Map.Entry<String, Object> entry : entries) {
        // JSONObject.put with a null value removes the key, so map entries whose value is null do
        // not appear in the JSON.
        jsonObject.put(entry.getKey(), params.get(entry.getKey()));
      }
      Log.d("params json:" + jsonObject.toString());
      return encrypt(jsonObject.toString());
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }

  }

  public static String readAsset(String name) {
    // Returns "" when openAsset yields null. An IOException while reading is rethrown as
    // RuntimeException.
    String ret = "";

    try {
      InputStream inputStream = AssetReader.openAsset(AppUtils.getContext(), name);
      if (inputStream != null) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int len;
        while ((len = inputStream.read(buffer)) != -1) {
          byteArrayOutputStream.write(buffer, 0, len);
        }
        byteArrayOutputStream.close();
        inputStream.close();
        // The bytes are decoded with the platform default charset, as getBytes in encrypt also
        // uses it.
        ret = byteArrayOutputStream.toString();
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    return ret;
  }

  public static String encrypt(String raw) {
    String ret = "";

    try {
      String publicKey = readAsset(AppConfig.KEY_ASSET);
      byte[] enc = CipherUtil.encrypt(raw.getBytes(), publicKey);
      ret = new String(Base64Codec.encode(enc));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ret;
  }
}
