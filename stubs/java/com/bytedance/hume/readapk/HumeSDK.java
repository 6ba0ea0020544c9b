// Stand-in for ByteDance's HumeSDK (not served by the registries here). The real one reads a
// channel stamped into the APK; an unsigned or Robolectric APK has none, so the channel is "".
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
