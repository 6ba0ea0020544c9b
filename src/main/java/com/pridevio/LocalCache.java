/*
 * Keeps small pieces of SDK state in one SharedPreferences file: cached users per account, pending
 * pay orders per uid, the OAID and a permission flag. Objects are stored as strings made by
 * SerializeUtil. init must run before any other method, because every method uses the static
 * preferences or editor that it sets.
 */
package com.pridevio;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;

import java.util.LinkedHashMap;

public class LocalCache {
    public static SharedPreferences preferences;
    /**
     * One editor is reused for every write. Each write calls apply, which persists asynchronously.
     */
    public static SharedPreferences.Editor editor;

    public static void init(Context context){
        preferences = context.getSharedPreferences("YouYiData", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * 保存用户到本地缓存
     * @param account 账号
     * @param user 用户对象
     */
    public static void saveUser(String account,UserBean user){

        // Users without a uid are not stored. Each save writes a new one-entry map under the
        // account key, so an earlier entry for that account is replaced rather than merged.
        if(user == null || user.getUid()==null)
            return;
        LinkedHashMap<String, UserBean> users = new LinkedHashMap<>();
        users.put(account,user);
        editor.putString(account,SerializeUtil.serialize(users));//对象串行化
        editor.apply();

    }

    /**
     * 获取本地用户缓存列表
     * @param account 账号
     * @return 列表
     */
    public static LinkedHashMap<String, UserBean> getUserMap(String account) {
        // Returns the map written by saveUser for this account, or an empty map when
        // deserialization yields null.
        Object o = SerializeUtil.deserialize(preferences.getString(account, ""));
        if(o == null) o = new LinkedHashMap<>();
        return (LinkedHashMap<String, UserBean>) o;
    }

    public static void savePayOrder(String uid,PayBean payBean) {
        if(payBean == null || payBean.getOut_trade_no()==null)
            return;
        // This is a read-modify-write. The existing map for the uid is loaded, the order is put
        // under its out_trade_no (replacing any order with the same number), and the whole map is
        // serialized back.
        LinkedHashMap<String, PayBean> payBeanLinkedHashMap = getPayOrders(uid);
        payBeanLinkedHashMap.put(payBean.getOut_trade_no(),payBean);
        // Key example: uid "42" gives "xj_42payOrder", with no separator before payOrder.
        editor.putString("xj_"+uid+"payOrder",SerializeUtil.serialize(payBeanLinkedHashMap));//对象串行化
        editor.apply();
    }

    public static LinkedHashMap<String, PayBean> getPayOrders(String uid) {
        Object o = SerializeUtil.deserialize(preferences.getString("xj_"+uid+"payOrder", ""));
        if(o == null) o = new LinkedHashMap<>();
        return (LinkedHashMap<String, PayBean>) o;
    }

    /**
     * Removing an unknown orderId leaves the map unchanged, but the map is still rewritten.
     */
    public static void removePayOrder(String uid,String orderId) {
        LinkedHashMap<String, PayBean> payBeanLinkedHashMap = getPayOrders(uid);
        payBeanLinkedHashMap.remove(orderId);
        editor.putString("xj_"+uid+"payOrder",SerializeUtil.serialize(payBeanLinkedHashMap));//对象串行化
        editor.apply();
    }

    public static void saveOaid(String oaid) {
        editor.putString("oaid",oaid);
        editor.apply();
    }

    public static String getOaid() {
        return preferences.getString("oaid","");
    }

    public static void savePermissionStatus(boolean status){
        editor.putBoolean("permissionStatus",status);
        editor.apply();
    }
}
