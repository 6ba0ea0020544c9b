/*
 * Fetches the device OAID asynchronously and caches it for later reads.
 */
package com.quavalin.cs;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

public class MsaInfo {
    private String oaid = "";

    public void init(Context context) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                oaid = result;
            }

            @Override
            public void onOAIDGetError(Exception error) {

            }
        });
    }

    /**
     * Returns an empty string until the lookup completes, and it stays empty on failure because
     * the error handler leaves oaid unchanged.
     */
    public String getOAID() {
        return oaid;
    }
}
