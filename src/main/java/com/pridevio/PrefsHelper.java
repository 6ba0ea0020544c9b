/*
 * Holds SharedPreferences helpers. Typed get and put methods pick the call by the value's runtime
 * type, and most of them use the "yjsdk.xml" prefs name. The file also stores accounts in two
 * ways: one last account in that default store and an indexed list under "yj_account_keeper".
 * InputWatcher relays an EditText's text changes to a BaseLoginDialog.
 */
package com.pridevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenmevel.core.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class PrefsHelper {


  public static <T> void putValue(Context ctx, String prefs, String k, T v) {
    // A null value deletes the key instead of storing anything.
    if (v == null) {
      getPrefs(ctx, prefs).edit().remove(k).commit();
      return;
    }
    SharedPreferences.Editor editor = getPrefs(ctx, prefs).edit();
    if (v instanceof Integer) {
      editor.putInt(k, (Integer) v);
    } else if (v instanceof Long) {
      editor.putLong(k, (Long) v);
    } else if (v instanceof Boolean) {
      editor.putBoolean(k, (Boolean) v);
    } else if (v instanceof Float) {
      editor.putFloat(k, (Float) v);
    } else if (v instanceof String) {
      editor.putString(k, (String) v);
    }
    editor.commit();
  }


  public static String loadUserBean(Context c) {
    // Returns "" when no user has been saved.
    return getDefaultValue(c, "yl_user_bean", "");
  }

  public static void saveUserBean(Context c, String userBean) {
    putDefaultValue(c, "yl_user_bean", userBean);
  }

  public static void saveAccounts(Context context, List<AccountInfo> accounts) {
    // Layout: the count goes under yj_account_list_size, then name and password go under
    // index-suffixed keys. For example, two accounts use yj_account_list0 and 1 and
    // yj_password_list0 and 1. Keys beyond a smaller new count are left behind but never read,
    // because the count bounds loadAccounts.
    SharedPreferences.Editor editor = getPrefs(context, "yj_account_keeper").edit();
    editor.putInt("yj_account_list_size", accounts.size());
    for (int i = 0; i < accounts.size(); i++) {
      editor.putString("yj_account_list" + i, accounts.get(i).getName());
      editor.putString("yj_password_list" + i, accounts.get(i).getPassword());
    }

    // apply writes asynchronously, unlike the commit calls elsewhere in this class.
    editor.apply();
  }

  public static List<AccountInfo> loadAccounts(Context context) {
    SharedPreferences prefs = getPrefs(context, "yj_account_keeper");
    // With no stored count the list is empty. A missing entry reads as "" for both name and
    // password.
    int len = prefs.getInt("yj_account_list_size", 0);
    List<AccountInfo> list = new ArrayList<>();
    for (int i = 0; i < len; i++) {
      AccountInfo info = new AccountInfo();
      info.setName(prefs.getString("yj_account_list" + i, ""));
      info.setPassword(prefs.getString("yj_password_list" + i, ""));
      list.add(info);
    }

    return list;
  }

  public static boolean isFirstUse(Context c) {
    // Stays true until setFirstUse stores false.
    return getDefaultValue(c, "is_first_useapp", true);
  }

  public static boolean isPrivacyAgreed(Context c) {
    return getDefaultValue(c, "is_privacy_agreement", false);
  }

  public static void setFirstUse(Context c, boolean bool) {
    putDefaultValue(c, "is_first_useapp", bool);
  }

  public static void saveAccount(Context context, AccountInfo ai) {
    SharedPreferences prefs = getDefaultPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("yj_account_name", ai.getName());
    editor.putString("yj_account_pwd", ai.getPassword());
    editor.commit();
  }

  public static AccountInfo loadAccount(Context c) {
    SharedPreferences preferences = getDefaultPrefs(c);
    // Returns null unless both the name and the password are non-empty.
    AccountInfo accountInfo = null;
    String name = preferences.getString("yj_account_name", null);
    String pwd = preferences.getString("yj_account_pwd", null);
    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
      accountInfo = new AccountInfo();
      accountInfo.setName(name);
      accountInfo.setPassword(pwd);
    }
    return accountInfo;
  }

  public static <T> T getDefaultValue(Context c, String k, T defaultVal) {
    return getValue(c, "yjsdk.xml", k, defaultVal);
  }

  /**
   * The default value's type chooses the getter, so dv must be non-null and of the stored type.
   * Null or any other type returns dv unchanged without reading.
   */
  public static <T> T getValue(Context ctx, String prefs, String k, T dv) {
    SharedPreferences sp = getPrefs(ctx, prefs);
    T ret;
    if (dv instanceof Integer) {
      ret = (T) (Integer) sp.getInt(k, (Integer) dv);
    } else if (dv instanceof Long) {
      ret = (T) (Long) sp.getLong(k, (Long) dv);
    } else if (dv instanceof Boolean) {
      ret = (T) (Boolean) sp.getBoolean(k, (Boolean) dv);
    } else if (dv instanceof Float) {
      ret = (T) (Float) sp.getFloat(k, (Float) dv);
    } else if (dv instanceof String) {
      ret = (T) sp.getString(k, (String) dv);
    } else {
      ret = dv;
    }
    return ret;
  }

  public static SharedPreferences getDefaultPrefs(Context ctx) {
    return getPrefs(ctx, "yjsdk.xml");
  }

  /**
   * Only onTextChanged acts. An empty text calls the dialog's onInputEmptied, and any other text
   * calls the static BaseLoginDialog.onInputChanged.
   */
  public static class InputWatcher implements TextWatcher {
    public EditText input;
    public BaseLoginDialog dialog;

    public InputWatcher(EditText input, BaseLoginDialog dialog) {
      this.input = input;
      this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (TextUtils.isEmpty(s)) {
        dialog.onInputEmptied(input);
      } else {
        BaseLoginDialog.onInputChanged(dialog, input);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {


    }
  }

  public static SharedPreferences getPrefs(Context ctx, String prefs) {
    // MODE_PRIVATE keeps the prefs file readable only by this app.
    return ctx.getSharedPreferences(prefs, Context.MODE_PRIVATE);
  }


  public static <T> void putDefaultValue(Context ctx, String key, T objVal) {
    putValue(ctx, "yjsdk.xml", key, objVal);
  }

  public static void setPrivacyAgreed(Context c, boolean bool) {
    putDefaultValue(c, "is_privacy_agreement", bool);
  }

  /**
   * Removes the key from the "yjsdk.xml" prefs only.
   */
  public static void removeValue(Context ctx, String key) {
    SharedPreferences s = getDefaultPrefs(ctx);
    SharedPreferences.Editor ed = s.edit();
    ed.remove(key);
    ed.commit();
  }
}
