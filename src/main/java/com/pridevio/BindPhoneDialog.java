package com.pridevio;

import android.content.Context;

/**
 * Binds a phone to an account that has none.
 */
public class BindPhoneDialog extends BindPhoneDialog2 {

    public BindPhoneDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        showForType("bind", new ResultCallback() {
        });
    }
}
