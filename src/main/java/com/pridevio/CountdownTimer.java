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
        // While something is shown, every tick cancels the animator.
        if (owner.shown) {
            owner.hideTimer.cancel();
        }
    }

    @Override
    public void onFinish() {
        if (owner.shown) {
            owner.hideTimer.cancel();
            return;
        }
        // With nothing shown and no animation running, the edge view is darkened: status 1 in mode
        // 0, status 2 in any other mode.
        if (!owner.animating) {
            if (owner.mode == 0) {
                owner.edgeView.setStatus(1);
                owner.edgeView.setDrawDarkBg(true);
            } else {
                owner.edgeView.setStatus(2);
                owner.edgeView.setDrawDarkBg(true);
            }
        }
    }
}
