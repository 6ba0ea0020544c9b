// Stand-in for the OAID library's DeviceID (com.github.gzuliyujiang.oaid, JitPack only). There is
// no vendor OAID provider here, so every lookup ends in onOAIDGetError, posted on the main looper.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        new Handler(Looper.getMainLooper()).post(() -> getter.onOAIDGetError(new Exception("OAID unsupported")));
    }
}
