package com.pridevio;

import android.view.View;

public class HideClickListener implements View.OnClickListener {
    public final FloatBallManager owner;

    public HideClickListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.userCenterOpen) {
            try {
                // Removes the hide view only while the user center is open. A failed removal is
                // logged, and the userCenterOpen flag is still cleared.
                owner.windowManager.removeViewImmediate(owner.hideView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.userCenterOpen = false;
        }
    }
}
