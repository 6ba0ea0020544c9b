/*
 * Dialog that lets the user turn off further shake prompts. In onCreate the layout and views are
 * found by resource name. Tapping the confirm area stores the checkbox choice in shakeEnabled and
 * dismisses the dialog. Afterwards, calls to show on the same instance do nothing while
 * shakeEnabled is false.
 */
package com.pridevio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceUtils;

/**
 * 摇一摇弹窗
 */
public class ShakeDialog extends BaseDialog implements View.OnClickListener {

    public CheckBox shakeCheckBox;
    public LinearLayout confirmLayout;

    public Context context;

    /**
     * Starts true so the first show opens; it only becomes false after a confirm with the box
     * ticked.
     */
    public boolean shakeEnabled = true;


    public ShakeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(context, "layout", "xj_shake_it_layout"));
        setCancelable(true);
        initViews();
    }

    @Override
    public void show() {
        if (shakeEnabled) {
            super.show();
        }
    }

    public final void initViews() {
        shakeCheckBox = findViewById(ResourceUtils.getIdentifier(context, "id", "cb_shake_it"));
        confirmLayout = findViewById(ResourceUtils.getIdentifier(context, "id", "ll_shake_it_confirm"));

        confirmLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A ticked box turns later showings off and an unticked one keeps them on: checked true
        // gives shakeEnabled false.
        shakeEnabled = !shakeCheckBox.isChecked();
        dismiss();
    }
}
