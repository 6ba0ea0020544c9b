package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The float ball of the SDK; a tap opens the user center.
 */
public class FloatLogoMenu extends FloatBallManager {

    public FloatLogoMenu(Context context, Activity activity) {
        super(context, activity);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        edgeView.setOnClickListener(listener);
    }

    public void show() {
        if (edgeView.getParent() == null) {
            handler.post(new DelayedShowTask(this));
        }
    }

    public void hide() {
        hideTimer.cancel();
        if (edgeView.getParent() != null) {
            windowManager.removeViewImmediate(edgeView);
        }
    }

    /**
     * While the user center is up the ball stays lit; closing it restarts the dim timer.
     */
    public void openUserCenter() {
        UserCenterDialog dialog = new UserCenterDialog(activity);
        userCenterOpen = true;
        dialog.setOnDismissListener(new DismissListener(this));
        dialog.show();
    }
}
