package com.pridevio.sdk.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with a theme given by the caller; subclasses set their layout in onCreate.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
