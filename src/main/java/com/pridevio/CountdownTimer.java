package com.pridevio;

import android.os.CountDownTimer;

public class CountdownTimer extends CountDownTimer {
    public final FloatBallManager owner;

    public CountdownTimer(FloatBallManager owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // While the user center is open, every tick cancels the hide timer.
        if (owner.userCenterOpen) {
            owner.hideTimer.cancel();
        }
    }

    @Override
    public void onFinish() {
        if (owner.userCenterOpen) {
            owner.hideTimer.cancel();
            return;
        }
        // With the user center closed and no animation running, the edge view is darkened:
        // status 1 at edge 0, status 2 at any other edge.
        if (!owner.animating) {
            if (owner.edge == 0) {
                owner.edgeView.setStatus(1);
                owner.edgeView.setDrawDarkBg(true);
            } else {
                owner.edgeView.setStatus(2);
                owner.edgeView.setDrawDarkBg(true);
            }
        }
    }
}
