/*
 * Confirmation dialog for deleting the account. Confirming hands the dialog, as a
 * UserInfoListener, to a new AccountPresenter's requestCancel. onCancel then shows a success
 * toast, closes the dialog and logs out through YJAPI on the manager's activity.
 */
package com.pridevio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceUtils;

public class CancelAccountDialog extends BaseDialog implements View.OnClickListener, UserInfoListener {


    /**
     * Checked by show(): when false, show() does nothing. Nothing in this class changes it.
     */
    public boolean canShow = true;
    public Context context;
    public TextView cancelButton;
    public TextView confirmButton;

    public CancelAccountDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Looks up both buttons by resource name, so it must run after setContentView. Both buttons
     * are wired to this dialog's onClick.
     */
    public final void initViews() {
        cancelButton = findViewById(ResourceUtils.getIdentifier(context, "id", "tv_account_cancel_cancellation"));
        confirmButton = findViewById(ResourceUtils.getIdentifier(context, "id", "tv_account_confirm_cancellation"));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onCancel() {
        // 注销账号回调
        Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
        this.dismiss();
        YJAPI.getInstance().logout(YLManager.getInstance().getActivity());
    }


    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            this.dismiss();
        }

        // Confirming does not dismiss: the dialog stays up until onCancel closes it or the user
        // backs out.
        if (v == confirmButton) {
            // 处理确认注销账号
            new AccountPresenter().requestCancel(CancelAccountDialog.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(context, "layout", "xj_account_cancellation_layout"));
        setCancelable(true);
        initViews();
    }


    @Override
    public void show() {
        if (canShow) {
            super.show();
        }
    }
}
