package com.pridevio;

import android.view.View;

public class HideClickListener implements View.OnClickListener {
    public final FloatBallManager owner;

    public HideClickListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.shown) {
            try {
                // Removes the hide view only while shown. A failed removal is logged, and the
                // shown flag is still cleared.
                owner.windowManager.removeViewImmediate(owner.hideView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.shown = false;
        }
    }
}
