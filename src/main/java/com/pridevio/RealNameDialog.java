/*
 * Non-cancelable dialog displaying a name and card number passed through setRealNameInfo. Clicking
 * its back view opens the user center and closes this dialog.
 */
package com.pridevio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.YLManager;

public class RealNameDialog extends BaseAccountDialog implements View.OnClickListener {

    public TextView nameText;
    public TextView idCardText;
    public View backView;

    public RealNameDialog(Context context) {
        super(context);
        // The back key and outside touches are ignored, so a back view click is the user's way
        // out.
        setCancelable(false);
    }

    @Override
    public void initViews(View rootView) {
        setTitle(getStringResId("yj_fcm_title"));
        nameText = rootView.findViewById(getViewId("tv_real_name"));
        idCardText = rootView.findViewById(getViewId("tv_real_idCard"));
        backView = rootView.findViewById(getBackViewId());
        // The layout may lack a back view; then no listener is attached.
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId("xj_view_real_name_layout");
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            YLManager.getInstance().openUserCenter();
            dismiss();
        }
    }


    /**
     * The views are bound in initViews, so call this after show(), as UserCenterDialog does.
     */
    public void setRealNameInfo(String name, String card) {
        nameText.setText(name);
        idCardText.setText(card);
    }
}
