/*
 * Dialog that inflates a layout by resource name and, each time it is shown, attaches a drag
 * listener to one RelativeLayout that accepts most drag events. onCreate binds dragLayout, and
 * show() attaches the listener after the base show, because dragLayout is only assigned once
 * onCreate has run.
 */
package com.pridevio;

import android.content.Context;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceUtils;

public class CancellationDialog extends BaseDialog {
    public Context context;
    public RelativeLayout dragLayout;

    public CancellationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public final void initViews() {
        dragLayout = findViewById(ResourceUtils.getIdentifier(context, "id", "rl_cancellation_view"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(context, "layout", "xj_float_view_cancellation_layout"));
        initViews();
    }

    @Override
    public void show() {
        super.show();
        setupDragListener();
    }

    public final void setupDragListener() {
        dragLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                // Returning true for ACTION_DRAG_STARTED keeps the view receiving events for that
                // drag. ACTION_DRAG_LOCATION and any other action fall through to false.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                    case DragEvent.ACTION_DRAG_ENTERED:
                    case DragEvent.ACTION_DRAG_EXITED:
                    case DragEvent.ACTION_DROP:
                    case DragEvent.ACTION_DRAG_ENDED:
                        return true;//返回true，表示接收
                }
                return false;
            }
        });
    }


}
