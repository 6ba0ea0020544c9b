package com.pridevio;

import android.content.Context;

public class RegisterDialogFactory {

    /**
     * The register dialog's own singleton, so that its screenshot finds the open dialog.
     */
    public static RegisterByAccountDialog getInstance(Context context) {
        return RegisterByAccountDialog.getInstance(context);
    }
}
