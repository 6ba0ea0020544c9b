/*
 * Turns a Serializable object into Base64 text with Java serialization, and back again. Neither
 * method throws: failures print and return "" or null.
 */
package com.pridevio;

import android.util.Base64;

import com.pridevio.sdk.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtil {

  public static String serialize(Object object) {
    String serStr = "";
    // A non-Serializable object is only logged, and "" is returned.
    if (object instanceof Serializable) {
      ObjectOutputStream oos = null;
      ByteArrayOutputStream baos = null;
      try {
        // 序列化
        baos = new ByteArrayOutputStream();
        oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        byte[] bytes = baos.toByteArray();
        // 经过base64编码，将二进制字节编码转成一般文本，不会出现乱码
        serStr = new String(Base64.encode(bytes, Base64.DEFAULT));
        // Base64.DEFAULT breaks lines in the output, and decode accepts those line breaks.
        oos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      LogUtil.e("the object must implement Serializble");
    }
    return serStr;
  }


  public static Object deserialize(String serStr) {
    try {
      // null or "" returns null without decoding. Decode, stream or class-lookup errors are
      // printed and also give null. Callers must cast the result.
      if (serStr != null && !serStr.equals("")) {
        byte[] bytes = Base64.decode(serStr.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        return ois.readObject();

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
