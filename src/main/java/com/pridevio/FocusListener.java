package com.pridevio;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class FocusListener implements View.OnFocusChangeListener {

  public final BaseLoginDialog helper;

  public FocusListener(BaseLoginDialog devicer) {
    this.helper = devicer;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    EditText editText = (EditText) v;
    if (!hasFocus && !TextUtils.isEmpty(editText.getText())) {
      helper.onInputBlurred(editText);
    }
  }
}
