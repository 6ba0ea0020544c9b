package com.pridevio;

import android.animation.Animator;

public class AnimationEndListener implements Animator.AnimatorListener {
    public final FloatBallManager owner;

    public AnimationEndListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (FloatBallManager.getParams(owner).x < 0) {
            FloatBallManager.getParams(owner).x = 0;
        } else if (Math.abs(FloatBallManager.getParams(owner).x) > FloatBallManager.getMaxX(owner)) {
            FloatBallManager.getParams(owner).x = FloatBallManager.getMaxX(owner);
        }
        // Cancel and end run identical steps, so a cancelled animation finishes like a completed
        // one. The ball snaps to the edge, the animating flag is cleared, the edge view is reset,
        // and the animator restarts.
        FloatBallManager.snapToEdge(owner);
        FloatBallManager.setAnimating(owner, false);
        FloatBallManager.getEdgeView(owner).updateEdge(false, 0.0F, true);
        FloatBallManager.getAnimator(owner).start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (FloatBallManager.getParams(owner).x < 0) {
            FloatBallManager.getParams(owner).x = 0;
        } else if (Math.abs(FloatBallManager.getParams(owner).x) > FloatBallManager.getMaxX(owner)) {
            FloatBallManager.getParams(owner).x = FloatBallManager.getMaxX(owner);
        }
        FloatBallManager.snapToEdge(owner);
        // Cleared after the snap so the countdown may darken the edge view again.
        FloatBallManager.setAnimating(owner, false);
        FloatBallManager.getEdgeView(owner).updateEdge(false, 0.0F, true);
        FloatBallManager.getAnimator(owner).start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
