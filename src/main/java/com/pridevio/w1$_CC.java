package com.pridevio;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "ea87655719898b9807d7a88878e9de051d12af172d2fab563c9881b5e404e7d4")
public final class w1$_CC {
    public static void $default$onFail(ResultCallback _this) {
    }
}
