package com.pridevio;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class FocusListener implements View.OnFocusChangeListener {

  public final BaseDialog3 helper;

  public FocusListener(BaseDialog3 devicer) {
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
