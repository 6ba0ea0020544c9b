package com.pridevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The float ball: a round button that half hides at the screen edge and dims when idle.
 */
public class FloatEdgeView extends View {
    // 0 whole ball, 1 half hidden at the left edge, 2 half hidden at the right edge
    public int status;
    public boolean drawDarkBg;
    public boolean dragging;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatEdgeView(Context context) {
        super(context);
    }

    public void updateEdge(boolean dragging, float offset, boolean reset) {
        this.dragging = dragging;
        if (reset) {
            status = 0;
            drawDarkBg = false;
        }
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public void setDrawDarkBg(boolean drawDarkBg) {
        this.drawDarkBg = drawDarkBg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = status == 1 ? 0 : status == 2 ? getWidth() : getWidth() / 2f;
        paint.setColor(drawDarkBg ? Color.argb(128, 30, 100, 200) : Color.rgb(30, 100, 200));
        canvas.drawCircle(cx, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(dragging ? "•" : "游", cx, getHeight() / 2f + r * 0.3f, paint);
    }
}
