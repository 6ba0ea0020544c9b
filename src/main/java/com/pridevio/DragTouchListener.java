/*
 * Routes touches on the float ball to FloatBallManager. A press goes to onPress, each move goes to
 * onDrag, and both lift and cancel end in onRelease.
 */
package com.pridevio;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    public final FloatBallManager owner;

    public DragTouchListener(FloatBallManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FloatBallManager.onPress(owner, event);
                break;
            case MotionEvent.ACTION_MOVE:
                FloatBallManager.onDrag(owner, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                FloatBallManager.onRelease(owner);
                break;
        }
        // Every event is reported as consumed, including actions not handled above, so the view's
        // own touch handling is skipped.
        return true;
    }
}
