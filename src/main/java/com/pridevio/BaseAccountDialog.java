/*
 * Base for SDK dialogs that resolve their style, layouts, ids and strings by name through
 * ResourceUtils at runtime. A subclass supplies getLayoutId and initViews; onCreate, run on the
 * first show, sets the layout and passes the inflated root to initViews, so view fields set there
 * stay null until show has been called. Request results arrive through onResult, which subclasses
 * call first so that the loading indicator is closed.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.utils.ResourceUtils;

/**
 * SDK dialog: inflates getLayoutId() on first show, then hands the root to initViews. Layouts
 * may carry the title bar yj_title_bar (back yj_tv_back, title yj_tv_title, close yj_iv_close).
 */
public abstract class BaseAccountDialog extends Dialog implements AccountListener {

    // The host the dialog was opened from
    public Context context;
    public Activity activity;
    // False for a dialog opened at the root, which has nothing to go back to
    public boolean backEnabled = true;

    public BaseAccountDialog(Context context) {
        super(context, ResourceUtils.getIdentifier(context, "style", "yj_common_dialog"));
        this.context = context;
        // Stays null when the host is not an Activity, such as an application context.
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // android.R.id.content holds the inflated layout as its first child, and that child is the
        // root passed on.
        initViews(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Every request result closes the loading dialog; a refused request (700) shows its message.
     */
    @Override
    public void onResult(int code, Object object) {
        YLManager.getInstance().dismissProgress();
        if (code == 700) {
            // A 700 result must carry a BaseBean, because its message is read after an unchecked
            // cast.
            ToastUtils.toastShow(getContext(), ((BaseBean) object).getMsg());
        }
    }

    public int getViewId(String name) {
        return ResourceUtils.getIdentifier(context, "id", name);
    }

    public int getLayoutResId(String name) {
        return ResourceUtils.getIdentifier(context, "layout", name);
    }

    public int getStringResId(String name) {
        return ResourceUtils.getIdentifier(context, "string", name);
    }

    public String getResString(String name) {
        return context.getString(getStringResId(name));
    }

    public void setTitleText(int resId) {
        TextView title = findViewById(getViewId("yj_tv_title"));
        if (title != null) {
            title.setText(resId);
        }
    }

    public void setBackVisible(boolean visible) {
        View back = findViewById(getBackViewId());
        if (back != null) {
            back.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getBackViewId() {
        return getViewId("yj_tv_back");
    }

    public boolean isRootDialog() {
        // Root dialogs, with backEnabled false, hide the back control through
        // setBackVisible(!isRootDialog()).
        return !backEnabled;
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    /**
     * Transparent window, centred, 300dp wide.
     */
    public void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Converts 300dp to pixels: at density 3.0 the window is 900px wide.
        lp.width = (int) (300 * context.getResources().getDisplayMetrics().density);
        window.setAttributes(lp);
    }

    public Context getHostContext() {
        return context;
    }

    public Activity getHostActivity() {
        return activity;
    }
}
