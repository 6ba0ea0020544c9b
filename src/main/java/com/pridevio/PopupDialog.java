/*
 * Shows a cancelable dialog that displays a single text message. In onCreate, the layout and its
 * text view are looked up by resource name through ResourceUtils. show(String) then opens the
 * dialog before writing the message into that view.
 */
package com.pridevio;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pridevio.sdk.base.BaseDialog;
import com.pridevio.sdk.utils.ResourceUtils;

/**
 * 自定义弹窗
 */
public class PopupDialog extends BaseDialog {

    /**
     * 弹窗内容
     */
    public TextView popupText;

    /**
     * 上下文
     */
    public Context context;

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(context, "layout", "xj_popup_layout"));
        setCancelable(true);
        initViews();
    }

    public final void initViews() {
        popupText = findViewById(ResourceUtils.getIdentifier(context, "id", "tv_popup_text"));
    }

    /**
     * 设置弹窗内容
     */
    public final void setPopupText(String text) {
        popupText.setText(text);
    }

    /**
     * popupText is only assigned in initViews, which runs from onCreate, so it is still null until
     * the dialog has been created by showing it; that is why the text is set after super.show().
     */
    public void show(String content) {
        super.show();
        setPopupText(content);
    }
}
