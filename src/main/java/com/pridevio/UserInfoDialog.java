/*
 * A BaseAccountDialog whose layout, title string and view ids are all resolved by name through
 * inherited helpers. initViews binds the two text fields and makes the dialog the back view's
 * click listener. setInfo only writes text into those fields. A click hands control to YLManager's
 * user center and then dismisses this dialog.
 */
package com.pridevio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.YLManager;

/**
 * Shows the account name and id; back reopens the user center.
 */
public class UserInfoDialog extends BaseAccountDialog implements View.OnClickListener {
    public TextView accountText;
    public TextView idText;
    public View backView;

    public UserInfoDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId("xj_user_info_layout");
    }

    @Override
    public void initViews(View view) {
        setTitleText(getStringResId("xj_user_info_title"));
        accountText = view.findViewById(getViewId("xj_tv_user_info_account"));
        idText = view.findViewById(getViewId("xj_tv_user_info_id"));
        backView = view.findViewById(getBackViewId());
        // onClick does not check which view was clicked, so any other view given this listener
        // would also reopen the user center.
        backView.setOnClickListener(this);
    }

    /**
     * Call after show(), when the views exist.
     */
    public void setInfo(String account, String id) {
        accountText.setText(account);
        idText.setText(id);
    }

    @Override
    public void onClick(View v) {
        YLManager.getInstance().openUserCenter();
        dismiss();
    }
}
