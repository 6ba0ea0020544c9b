package com.pridevio;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.pridevio.sdk.utils.ResourceUtils;

/**
 * The float ball's window: drag, snap to the nearer edge, dim after 3 s idle, tap.
 * The helper classes reach the state through its public fields.
 */
public class FloatBallManager {
    public Context context;
    public Activity activity;
    public WindowManager windowManager;
    public LayoutParams params;
    public FloatEdgeView edgeView;
    // Overlays of the ball; a tap on one removes it
    public View closeView;
    public View hideView;
    // Dims the ball when it runs out
    public CountdownTimer hideTimer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable updateTask = this::updateLayout;
    // The user center opened from the ball is up
    public boolean userCenterOpen;
    // The ball is being shown or snapped
    public boolean animating;
    // 0 at the left edge, 1 at the right edge
    public int edge;
    public int ballSize;
    public float downX, downY;
    public int startX, startY;
    public boolean dragged;

    public FloatBallManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        windowManager = activity.getWindowManager();
        ballSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        edgeView = new FloatEdgeView(activity);
        edgeView.setId(ResourceUtils.getIdentifier(activity, "id", "xj_float_ball"));
        edgeView.setOnTouchListener(new DragTouchListener(this));
        params = new LayoutParams(ballSize, ballSize, LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        hideTimer = new CountdownTimer(this, 3000, 1000);
    }

    public void updateLayout() {
        if (edgeView.getParent() != null) {
            windowManager.updateViewLayout(edgeView, params);
        }
    }

    /**
     * Slides the ball to the nearer edge.
     */
    public void snap() {
        animating = true;
        int target = params.x < getMaxX(this) / 2 ? 0 : getMaxX(this);
        ValueAnimator animator = ValueAnimator.ofInt(params.x, target);
        animator.setDuration(200);
        animator.addUpdateListener(new AnimationUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
        animator.start();
    }

    public static int getMaxX(FloatBallManager owner) {
        return owner.activity.getResources().getDisplayMetrics().widthPixels - owner.ballSize;
    }

    public static void snapToEdge(FloatBallManager owner) {
        owner.edge = owner.params.x < getMaxX(owner) / 2 ? 0 : 1;
        owner.params.x = owner.edge == 0 ? 0 : getMaxX(owner);
        owner.updateLayout();
    }

    public static void attachView(FloatBallManager owner) {
        owner.windowManager.addView(owner.edgeView, owner.params);
        owner.snap();
    }

    public static void onPress(FloatBallManager owner, MotionEvent event) {
        owner.hideTimer.cancel();
        owner.edgeView.setStatus(0);
        owner.edgeView.setDrawDarkBg(false);
        owner.downX = event.getRawX();
        owner.downY = event.getRawY();
        owner.startX = owner.params.x;
        owner.startY = owner.params.y;
        owner.dragged = false;
    }

    public static void onDrag(FloatBallManager owner, MotionEvent event) {
        float dx = event.getRawX() - owner.downX;
        float dy = event.getRawY() - owner.downY;
        if (Math.abs(dx) > ViewConfiguration.get(owner.activity).getScaledTouchSlop()
                || Math.abs(dy) > ViewConfiguration.get(owner.activity).getScaledTouchSlop()) {
            owner.dragged = true;
        }
        if (owner.dragged) {
            owner.params.x = owner.startX + (int) dx;
            owner.params.y = owner.startY + (int) dy;
            owner.updateLayout();
            owner.edgeView.updateEdge(true, dx, false);
        }
    }

    /**
     * A tap clicks the ball; a drag ends with a snap to the edge.
     */
    public static void onRelease(FloatBallManager owner) {
        if (owner.dragged) {
            owner.snap();
        } else {
            owner.edgeView.performClick();
        }
    }
}
