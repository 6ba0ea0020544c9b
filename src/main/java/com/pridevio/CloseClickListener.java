package com.pridevio;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final FloatBallManager owner;

    public CloseClickListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (FloatBallManager.isShown(owner)) {
            try {
                // Removes the close view only while shown. A failed removal is logged, and the
                // shown flag is still cleared.
                FloatBallManager.getWindowManager(owner).removeViewImmediate(FloatBallManager.getCloseView(owner));
            } catch (Exception e) {
                e.printStackTrace();
            }
            FloatBallManager.setShown(owner, false);
        }
    }
}
