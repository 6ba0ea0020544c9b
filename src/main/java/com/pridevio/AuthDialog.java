/*
 * Builds and shows a real-name dialog whose style, layout and views are looked up by name, checks
 * that both inputs are filled, then sends them through a new AccountRequester with this dialog as
 * its listener. A result code of 0 dismisses it, and any other code leaves it open for another
 * try.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.utils.ResourceUtils;

/**
 * Real-name check: name and ID card go to AccountRequester.verifyIdentity; success (0) closes it.
 */
public class AuthDialog implements AccountListener {

    // False when the package demands the check (authtype 1): no close icon, back key ignored
    public boolean closable = true;
    public Dialog dialog;

    /**
     * Only the first option is used; callers pass -1 and false for the other two.
     */
    public void setAuthOptions(boolean closable, int type, boolean flag) {
        this.closable = closable;
    }

    public void show(final Activity activity) {
        dialog = new Dialog(activity, ResourceUtils.getIdentifier(activity, "style", "yj_common_dialog"));
        dialog.setContentView(ResourceUtils.getIdentifier(activity, "layout", "xj_auth_layout"));
        // Not cancelable when closable is false, so the back key and taps outside leave it open.
        dialog.setCancelable(closable);
        final EditText nameInput = dialog.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_et_auth_name"));
        final EditText cardInput = dialog.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_et_auth_idcard"));
        View close = dialog.findViewById(ResourceUtils.getIdentifier(activity, "id", "yj_iv_close"));
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(ResourceUtils.getIdentifier(activity, "id", "xj_btn_auth_submit")).setOnClickListener(v -> {
            // Both inputs are trimmed first, so text made only of spaces counts as empty and shows
            // the toast.
            String name = nameInput.getText().toString().trim();
            String card = cardInput.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
                ToastUtils.toastShow(activity, "请输入真实姓名和身份证号");
                return;
            }
            // Each tap on submit makes its own requester, so repeated taps send repeated requests.
            AccountRequester requester = new AccountRequester(activity);
            requester.setListener(this);
            requester.verifyIdentity(name, card);
        });
        dialog.show();
    }

    @Override
    public void onResult(int code, Object object) {
        if (code == 0) {
            dialog.dismiss();
        }
    }
}
