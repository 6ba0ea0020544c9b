/*
 * Captures a dialog as an image and stores that image in the device gallery.
 */
package com.fenmevel.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

public class ScreenUtils {

    /**
     * Draws the dialog's window into a bitmap of the window's size.
     */
    public static Bitmap snapShotDialog(Activity activity, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // The decor view must already be laid out; before layout its width or height is 0, and
        // createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap to the gallery.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The current time in milliseconds makes each image's title distinct between calls; the
        // last argument is the description.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "account_" + System.currentTimeMillis(), "账号密码");
    }
}
