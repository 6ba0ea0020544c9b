package com.pridevio;

import android.animation.Animator;

public class AnimationEndListener implements Animator.AnimatorListener {
    public final FloatBallManager owner;

    public AnimationEndListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (owner.params.x < 0) {
            owner.params.x = 0;
        } else if (Math.abs(owner.params.x) > FloatBallManager.getMaxX(owner)) {
            owner.params.x = FloatBallManager.getMaxX(owner);
        }
        // Cancel and end run identical steps, so a cancelled animation finishes like a completed
        // one. The ball snaps to the edge, the animating flag is cleared, the edge view is reset,
        // and the hide timer restarts.
        FloatBallManager.snapToEdge(owner);
        owner.animating = false;
        owner.edgeView.updateEdge(false, 0.0F, true);
        owner.hideTimer.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.params.x < 0) {
            owner.params.x = 0;
        } else if (Math.abs(owner.params.x) > FloatBallManager.getMaxX(owner)) {
            owner.params.x = FloatBallManager.getMaxX(owner);
        }
        FloatBallManager.snapToEdge(owner);
        // Cleared after the snap so the countdown may darken the edge view again.
        owner.animating = false;
        owner.edgeView.updateEdge(false, 0.0F, true);
        owner.hideTimer.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
