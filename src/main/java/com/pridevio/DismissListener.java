package com.pridevio;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final FloatBallManager owner;

    public DismissListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog clears the userCenterOpen flag so the timer and click handlers act
        // again, then restarts the hide timer.
        owner.userCenterOpen = false;
        owner.hideTimer.start();
    }
}
