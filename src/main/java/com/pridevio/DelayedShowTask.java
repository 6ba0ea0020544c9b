/*
 * When run, marks the float ball manager as animating and then attaches its view through
 * FloatBallManager.attachView.
 */
package com.pridevio;

public class DelayedShowTask implements Runnable {
    public final FloatBallManager owner;

    public DelayedShowTask(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.animating = true;
        FloatBallManager.attachView(owner);
    }
}
