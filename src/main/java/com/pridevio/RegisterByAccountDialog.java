/*
 * Registers a new account by username and password. onCreateView binds the fields and delete
 * icons, installs watchers and a character filter, and prefills the fields from getRandomAccount.
 * Fields are checked live through checkInput and onEmptyInput, and again in validate. A register
 * tap may first ask for WRITE_EXTERNAL_STORAGE, but sendRegister runs whether or not it is
 * granted. In onResult, when that permission is held, a snapshot of the dialog in the static
 * instance is saved before onRegisterResult, and the static instance is then cleared.
 */
package com.pridevio;

import android.Manifest;
import android.content.Context;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.utils.ScreenUtils;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.base.BaseMethodPasser;

public class RegisterByAccountDialog extends BaseLoginDialog {

  public EditText accountInput;
  public ImageView deleteAccountIcon;
  public EditText passwordInput;
  public ImageView deletePasswordIcon;
  public EditText confirmInput;
  public ImageView deleteConfirmIcon;
  public Button registerButton;
  public View phoneRegisterView;
  public View loginView;
  /**
   * Set by getInstance or setInstance and cleared in onResult. The screenshot uses this field
   * rather than this object, so it must point at the dialog being shown.
   */
  public static RegisterByAccountDialog instance;

  public final void initInputFilters() {
    // Watchers go on first and reference the delete icons, so this must run after those icons are
    // bound.
    initWatchers();

    // Allows only ASCII letters, digits and underscore. LoginFilter drops other characters as they
    // are typed or pasted, so "ab-c" becomes "abc". One filter instance is shared by all the
    // fields.
    LoginFilter.UsernameFilterGeneric usernameFilter = new LoginFilter.UsernameFilterGeneric() {
      String VALID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";

      @Override
      public boolean isAllowed(char c) {
        for (int i = 0; i < VALID_CHARS.length(); ++i) {
          if (VALID_CHARS.charAt(i) == c) {
            return true;
          }
        }
        return false;
      }
    };
    accountInput.setFilters(new InputFilter[]{usernameFilter});
    passwordInput.setFilters(new InputFilter[]{usernameFilter});
    // The confirm field is optional in the layout and is filtered only when present.
    if (confirmInput != null) {
      confirmInput.setFilters(new InputFilter[]{usernameFilter});
    }

  }

  public RegisterByAccountDialog(Context context) {
    super(context);
  }

  public void initWatchers() {
    // Pairs each field with its delete icon through the base class.
    super.addInputWatcher(accountInput, deleteAccountIcon);
    super.addInputWatcher(passwordInput, deletePasswordIcon);
    if (confirmInput != null) {
      super.addInputWatcher(confirmInput, deleteConfirmIcon);
    }
  }

  @Override
  public int getLayoutId() {
    return getLayoutResId("yl_register");
  }

  @Override
  public void onCreateView(View rootView) {
    Log.i("YJRegisterByAccountDialog", "YJRegisterByAccountDialog onCreateView");
    setTitleText(getStringResId("yj_title_register_text"));
    accountInput = rootView.findViewById(getViewId("gr_account_register_account_dialog"));
    passwordInput = rootView.findViewById(getViewId("gr_account_register_password_dialog"));
    confirmInput = rootView.findViewById(getViewId("et_account_register_confirm_password"));

    deleteAccountIcon = rootView.findViewById(getViewId("gr_register_del_account_dialog"));
    deleteAccountIcon.setOnClickListener(this);
    deletePasswordIcon = rootView.findViewById(getViewId("gr_register_del_password_dialog"));
    deletePasswordIcon.setOnClickListener(this);
    // Only the confirm icon is optional. The account and password icons are dereferenced directly.
    deleteConfirmIcon = rootView.findViewById(getViewId("iv_register_del_confirm_password"));
    if (deleteConfirmIcon != null) {
      deleteConfirmIcon.setOnClickListener(this);
    }
    // Runs after every input and delete icon is bound, since the watchers need both.
    initInputFilters();
    registerButton = rootView.findViewById(getViewId("gr_account_register_log_dialog"));
    registerButton.setOnClickListener(this);
    phoneRegisterView = rootView.findViewById(getViewId("yj_layout_phone_register"));
    phoneRegisterView.setOnClickListener(this);
    loginView = rootView.findViewById(getViewId("yj_register_account_login"));
    loginView.setOnClickListener(this);


    // The fields are filled asynchronously. A null bean leaves them unchanged, and setting text
    // fires the watchers added above.
    ApiClient.getInstance().getRandomAccount(getHostActivity(), new ApiCallback() {
      @Override
      public void onResult(String msg, Object object) {
        RandomAccountBean bean = (RandomAccountBean) object;
        if (bean != null) {
          accountInput.setText(bean.getUsername());
          passwordInput.setText(bean.getPassword());
        }
      }
    });
  }

  @Override
  public void checkInput(EditText editText) {
    // Account length must be 6 to 20 and password or confirm length 6 to 18, both inclusive. For
    // example, a 5-character account is marked invalid and a 20-character one valid.
    if (editText == accountInput) {
      if (editText.getText().length() < 6 || editText.getText().length() > 20) {
        markInputValid(false, accountInput);
      } else {
        markInputValid(true, accountInput);
      }
    } else {
      if ((editText == passwordInput || editText == confirmInput) && editText != null
              && (editText.getText().length() < 6 || editText.getText().length() > 18)) {
        markInputValid(false, editText);
      } else {
        markInputValid(true, editText);
        // After a field passes, password and confirm are compared whenever both are non-empty. A
        // mismatch marks the confirm field invalid even when the password was the field being
        // edited.
        if (confirmInput != null && !TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(confirmInput.getText())) {
          if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
            markInputValid(false, confirmInput);
          } else {
            markInputValid(true, confirmInput);
          }
        }
      }

    }
  }

  @Override
  public void onEmptyInput(EditText editText) {
    // An emptied field loses its error mark. The confirm field is then refreshed: cleared if
    // empty, otherwise rechecked against the password.
    if (editText != null && TextUtils.isEmpty(editText.getText())) {
      markInputValid(true, editText);
      if (confirmInput != null) {
        if (TextUtils.isEmpty(confirmInput.getText())) {
          markInputValid(true, confirmInput);
        } else {
          checkInput(confirmInput);
        }
      }
    }
  }

  @Override
  public boolean validate() {
    // Checks run in order: account, password, empty confirm, invalid confirm, then the base check.
    // Each failure shows a toast, marks the field and returns false. The account message is
    // formatted with the bounds 6 and 20.
    if (TextUtils.isEmpty(accountInput.getText()) || !isInputValid(accountInput)) {
      ToastUtils.toastShow(getContext(), String.format(getContext().getString(getStringResId("yj_account_must_be_text")), 6, 20));
      checkInput(accountInput);
      return false;
    } else if (TextUtils.isEmpty(passwordInput.getText()) || !isInputValid(passwordInput)) {
      ToastUtils.toastShow(getContext(), getPasswordInvalidTip());
      checkInput(passwordInput);
      return false;
    } else {
      if (confirmInput != null && TextUtils.isEmpty(confirmInput.getText())) {
        ToastUtils.toastShow(getContext(), getConfirmEmptyTip());
        markInputValid(false, confirmInput);
        return false;
      } else if (confirmInput != null && !isInputValid(confirmInput)) {
        ToastUtils.toastShow(getContext(), getConfirmInvalidTip());
        markInputValid(false, confirmInput);
        return false;
      } else {
        return super.validate();
      }

    }

  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    if (view == deleteAccountIcon) {
      // Each delete icon clears its field and its error mark.
      accountInput.setText("");
      markInputValid(true, accountInput);

    } else if (view == deletePasswordIcon) {
      passwordInput.setText("");
      markInputValid(true, passwordInput);

    } else if (view == deleteConfirmIcon) {
      confirmInput.setText("");
      markInputValid(true, confirmInput);
    } else if (view == registerButton) {
      if (validate()) {
        accountInput.clearFocus();
        passwordInput.clearFocus();
        if (confirmInput != null) {
          confirmInput.clearFocus();
        }
        // Both granting and denying the permission lead to sendRegister. Denial also shows a toast
        // that the account screenshot cannot be taken.
        if (!PermissionRequester.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          PermissionRequester.requestPermission(YLManager.getInstance().getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                  , "", new BaseMethodPasser() {

                    @Override
                    public void onPass() {
                      sendRegister(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                    }

                    @Override
                    public void onFail() {
                      ToastUtils.toastShow(getHostActivity(), "未授权，无法对账号截图。");
                      sendRegister(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                    }
                  });

        } else {
          sendRegister(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
        }
      }


    } else if (view == phoneRegisterView) {
      // Dismisses this dialog and shows a new LoginDialog with back navigation disabled.
      dismiss();
      BaseAccountDialog dlg = new LoginDialog(getHostActivity());
      dlg.setBackEnabled(false);
      dlg.show();
    } else if (view == loginView) {
      dismiss();
      // Uses the shared AccountLoginDialog instance, also with back disabled.
      BaseAccountDialog dlg = AccountLoginDialog.getInstance(getHostActivity());
      dlg.setBackEnabled(false);
      dlg.show();
    }
  }

  public final void sendRegister(String username, String password) {
    // A new requester is made per call, with this dialog as its listener, so the reply arrives in
    // onResult.
    AccountRequester accountRequester = new AccountRequester(getHostActivity());
    accountRequester.setListener(this);
    accountRequester.register(username, password);
  }


  @Override
  public void onResult(int requestCode, Object rs) {

    // requestCode is ignored. The snapshot work is posted to the UI thread to run after work
    // already queued, and the result is handed on only after the snapshot is saved.
    if (PermissionRequester.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      // Save a screenshot of the dialog with the new credentials before handing the result on
      getWindow().getDecorView().post(new Runnable() {

        @Override
        public void run() {
          ScreenUtils.saveBitmap(getHostActivity(), ScreenUtils.snapShotDialog(getHostActivity(), instance));
          ToastUtils.toastShow(getHostActivity(), "系统将自动为你保存你的帐号和密码到相册里，请注意查看");
          onRegisterResult(rs, accountInput.getText().toString(), passwordInput.getText().toString());
          instance = null;
        }
      });
    } else {
      onRegisterResult(rs, accountInput.getText().toString(), passwordInput.getText().toString());
      instance = null;
    }
  }

  public static RegisterByAccountDialog getInstance(Context context) {
    // Creates the instance under the class lock only when none exists. Later calls return the
    // existing dialog and ignore their context.
    synchronized (RegisterByAccountDialog.class) {
      if (instance == null) {
        instance = new RegisterByAccountDialog(context);
      }

    }
    return instance;
  }

  @Override
  public void onShow() {
    super.onShow();
  }

  public static RegisterByAccountDialog setInstance(RegisterByAccountDialog registerByAccountDialog) {
    // Replaces the shared instance outright, null included.
    instance = registerByAccountDialog;
    return instance;

  }

  public final void onBack() {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // onBack does nothing, so the back key keeps the base class behaviour from super.onKeyDown.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBack();
    }
    return super.onKeyDown(keyCode, keyEvent);
  }
}
