/*
 * On each animation frame, copies the animated integer into the float ball's window x, then posts
 * the owner's update task to its handler.
 */
package com.pridevio;

import android.animation.ValueAnimator;

public class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatBallManager owner;

    public AnimationUpdateListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.params.x = (Integer) animation.getAnimatedValue();
        owner.handler.post(owner.updateTask);
    }
}
