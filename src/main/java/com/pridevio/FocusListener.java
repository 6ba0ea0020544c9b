/*
 * Passes a blur on an EditText to the owning dialog's onInputBlurred, but only when the field
 * loses focus while it still holds text.
 */
package com.pridevio;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class FocusListener implements View.OnFocusChangeListener {

  public final BaseLoginDialog dialog;

  public FocusListener(BaseLoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The cast assumes this listener is only attached to EditText views; any other view would
    // throw ClassCastException here.
    EditText editText = (EditText) v;
    if (!hasFocus && !TextUtils.isEmpty(editText.getText())) {
      dialog.onInputBlurred(editText);
    }
  }
}
