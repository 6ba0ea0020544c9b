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
        if (FloatBallManager.isShown(owner)) {
            FloatBallManager.getAnimator(owner).cancel();
        }
    }

    @Override
    public void onFinish() {
        if (FloatBallManager.isShown(owner)) {
            FloatBallManager.getAnimator(owner).cancel();
            return;
        }
        // With nothing shown and no animation running, the edge view is darkened: status 1 in mode
        // 0, status 2 in any other mode.
        if (!FloatBallManager.isAnimating(owner)) {
            if (FloatBallManager.getMode(owner) == 0) {
                FloatBallManager.getEdgeView(owner).setStatus(1);
                FloatBallManager.getEdgeView(owner).setDrawDarkBg(true);
            } else {
                FloatBallManager.getEdgeView(owner).setStatus(2);
                FloatBallManager.getEdgeView(owner).setDrawDarkBg(true);
            }
        }
    }
}
