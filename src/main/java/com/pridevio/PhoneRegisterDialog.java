/*
 * Runs registration by phone number. onCreateView binds the phone, code and password fields, the
 * get-code and register buttons and an optional link back to account registration. Clicks are
 * checked by validatePhone or validate before calling sendCode or register, which delegates to
 * doRegister. Replies come into onResult: 211 is the code request and 212 is registration. The
 * get-code button's state is driven by toggleCountdown and the shared countdownTimer, which
 * dismiss also resets.
 */
package com.pridevio;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;

public class PhoneRegisterDialog extends BaseLoginDialog {
  public EditText phoneInput;
  public EditText codeInput;
  public Button getCodeButton;
  public EditText passwordInput;
  public Button phoneRegisterButton;
  public View accountRegisterView;


  public PhoneRegisterDialog(Activity activity) {
    super(activity);
  }

  /**
   * Counts 60000 ms in 1000 ms ticks. Seconds are truncated, so 42500 ms left shows as 42. When it
   * finishes, it re-enables the button through toggleCountdown(true).
   */
  public CountDownTimer countdownTimer = new CountDownTimer(60000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      // yj_retry_interval_text is used as a format string that takes the whole seconds left.
      getCodeButton.setText(String.format(getResString("yj_retry_interval_text"), millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
      toggleCountdown(true);
    }
  };

  @Override
  public void onCreateView(View rootView) {
    setTitleText(getStringResId("yj_title_register_phone_text"));
    phoneInput = rootView.findViewById(getViewId("yj_et_register_phone"));
    codeInput = rootView.findViewById(getViewId("yj_et_register_code"));
    getCodeButton = rootView.findViewById(getViewId("yj_btn_get_verify_code"));
    getCodeButton.setOnClickListener(this);

    passwordInput = rootView.findViewById(getViewId("yj_et_register_password"));
    phoneRegisterButton = rootView.findViewById(getViewId("yj_btn_register_phone"));
    phoneRegisterButton.setOnClickListener(this);
    accountRegisterView = rootView.findViewById(getViewId("yj_layout_account_register"));
    // This view is optional in the layout, so it gets a listener only when it is found.
    if (accountRegisterView != null) {
      accountRegisterView.setOnClickListener(this);
    }

  }


  @Override
  public void onClick(View view) {
    // The base class handles its shared clicks first. The branches below only act on views owned
    // by this dialog.
    super.onClick(view);
    if (view == getCodeButton) {
      if (validatePhone()) {
        // Focus moves to the code field before the request is sent, but only after the phone
        // number passes validation.
        codeInput.requestFocus();
        sendCode(phoneInput.getText().toString());
      }


    } else if (view == phoneRegisterButton) {
      if (validate()) {
        phoneInput.clearFocus();
        // passwordInput may be absent from the layout. validate also tolerates a null password
        // field.
        if (passwordInput != null) {
          passwordInput.clearFocus();
        }
        codeInput.clearFocus();
        register(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
      }


    } else if (view == accountRegisterView) {
      // The account-register link only dismisses this dialog.
      dismiss();
    }

  }

  public final void register(String phone, String code) {
    doRegister(phone, code);
  }

  public void sendCode(String phone) {
    throw null;
  }

  public void doRegister(String phone, String code) {
    throw null;
  }

  @Override
  public void onResult(int requestCode, Object rs) {
    switch (requestCode) {
      // verification code request
      case 211:
        BaseBean bean = (BaseBean) rs;

        // A null bean or any code other than 200 re-enables the button at once, so the user can
        // ask again.
        if (bean != null && bean.getCode() == 200) {
          ToastUtils.toastShow(getContext(), "验证码已发送");
        } else {
          toggleCountdown(true);
        }

        break;
      // register request
      case 212:
        // The button is reset before the result is handed on with the trimmed phone and password
        // text.
        resetCodeButton();
        onRegisterResult(rs, phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim());
        break;
    }
  }

  public final void resetCodeButton() {
    toggleCountdown(true);
  }

  @Override
  public boolean validate() {
    // Checks run in order: phone, non-empty code, password length 6 to 18 inclusive, then the base
    // check. The first failure shows its toast and returns false. For example, a 5-character
    // password fails and an 18-character one passes.
    boolean isValid = false;
    if (!validatePhone()) {
      isValid = false;
    } else if (TextUtils.isEmpty(codeInput.getText())) {
      ToastUtils.toastShow(getContext(), "验证码不能为空");
      isValid = false;
    } else {
      if (passwordInput != null && (passwordInput.getText().length() < 6 || passwordInput.getText().length() > 18)) {
        ToastUtils.toastShow(getContext(), getPasswordInvalidTip());
        isValid = false;
      } else {
        isValid = super.validate();
      }
    }
    return isValid;
  }

  public boolean validatePhone() {
    // The number is trimmed first, so a number that is only spaces counts as empty.
    String phone = phoneInput.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.toastShow(getContext(), "请填写手机号码");
      return false;
    }
    if (!PhoneValidator.isValidPhone(phone)) {
      ToastUtils.toastShow(getContext(), "手机号码格式错误");
      return false;
    }
    return true;
  }

  /**
   * true restores the label and cancels the timer. false disables the button and starts the timer,
   * and CountDownTimer.start always counts from the full 60 seconds.
   */
  public final void toggleCountdown(boolean enabled) {
    getCodeButton.setEnabled(enabled);
    if (enabled) {
      getCodeButton.setText(getStringResId("yj_get_verification_code_text"));
      if (countdownTimer != null) {
        countdownTimer.cancel();
      }
    } else {
      if (countdownTimer != null) {
        countdownTimer.start();
      }

    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Resets the button so the timer stops ticking against a dismissed dialog's views.
    resetCodeButton();
  }
}
