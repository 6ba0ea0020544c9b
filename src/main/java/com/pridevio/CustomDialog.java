/*
 * Shows a full-screen WebView dialog that loads the customer-service URL from YLManager with
 * JavaScript on. When the page asks for files, the chrome client keeps the page's callback and
 * starts the picker from the host activity. The host must pass its onActivityResult to this dialog
 * so the chosen URIs reach the page.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevel.core.YLManager;
import com.pridevio.sdk.utils.ResourceUtils;

/**
 * Customer-service web page. A file picker it opens answers through onActivityResult (code 50000).
 */
public class CustomDialog extends Dialog {
    public static final int FILE_CHOOSER_REQUEST = 50000;

    public Activity activity;
    public ValueCallback<Uri[]> fileCallback;

    public CustomDialog(Context context) {
        // The context must be an Activity, because the cast throws ClassCastException otherwise.
        super(context, ResourceUtils.getIdentifier(context, "style", "yj_common_dialog"));
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Only one picker callback is kept, so a second file request before a result
                // replaces the first.
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                // Returning true tells WebView that this client will answer the callback.
                return true;
            }
        });
        setContentView(webView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(YLManager.getInstance().getCstUrl());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
            // For a cancelled pick, parseResult gives null, and passing it still answers the
            // page's pending request.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a later result with the same request code is not sent to a callback
            // that has already been used.
            fileCallback = null;
        }
    }
}
