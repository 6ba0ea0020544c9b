package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pridevio.sdk.activity.PermissionsActivity;

/**
 * Asks for one runtime permission at a time through PermissionsActivity, which reports back
 * through onResult.
 */
public class PermissionRequester {
    private static ResultCallback pending;

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls onPass at once when the permission is held and onFail when there is no activity;
     * otherwise cb waits for the answer, replacing any earlier waiting callback.
     */
    public static void requestPermission(Activity activity, String permission, String message, ResultCallback cb) {
        if (activity == null) {
            cb.onFail();
            return;
        }
        if (hasPermission(activity, permission)) {
            cb.onPass();
            return;
        }
        pending = cb;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("permission", permission);
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }

    /**
     * 1 = granted, anything else = denied.
     */
    public static void onResult(int result) {
        ResultCallback cb = pending;
        pending = null;
        if (cb == null) {
            return;
        }
        if (result == 1) {
            cb.onPass();
        } else {
            cb.onFail();
        }
    }
}
