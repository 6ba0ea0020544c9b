/*
 * Activity that requests one runtime permission, named by the "permission" extra, each time it
 * starts. It passes the outcome to PermissionRequester as 1 for granted or 0 otherwise, then
 * finishes itself.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.pridevio.PermissionRequester;

public class PermissionsActivity extends Activity {

    private Activity activity;
    private String permission;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        permission = intent.getStringExtra("permission");
        message = intent.getStringExtra("message");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used in onStart is handled. An empty grantResults, as when the
        // request is interrupted, counts as denied and reports 0.
        if (requestCode == 100101){
            if ( grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.onResult(1);
            }else {
                PermissionRequester.onResult(0);
            }
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityCompat.requestPermissions( activity, new String[]{permission},100101);
    }
}
