package com.quavalin.cs;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

/** Tells whether the app runs in an emulator, from the build properties and the operator name. */
public class EmulatorDetect {
    private static EmulatorDetect instance;

    private String vm = "";
    private String vmName = "";
    private String vmTag = "";

    public static synchronized EmulatorDetect getInstance() {
        if (instance == null) {
            instance = new EmulatorDetect();
        }
        return instance;
    }

    /** Sets vm to "1" and names the first match ("tag=value"), or to "0". */
    public void detectVM(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperatorName();
        // {name, tag, value, pattern found in the value}
        String[][] checks = {
                {"Android Emulator", "hardware", Build.HARDWARE, "goldfish|ranchu"},
                {"Android Emulator", "fingerprint", Build.FINGERPRINT, "^generic|emulator"},
                {"Android Emulator", "model", Build.MODEL, "Emulator|Android SDK built for"},
                {"Genymotion", "manufacturer", Build.MANUFACTURER, "Genymotion"},
                {"VirtualBox", "hardware", Build.HARDWARE, "vbox86"},
                {"Android Emulator", "operator", operator, "^Android$"},
        };
        for (String[] check : checks) {
            if (check[2] != null && Pattern.compile(check[3]).matcher(check[2]).find()) {
                vmName = check[0];
                vmTag = check[1] + "=" + check[2];
                vm = "1";
                return;
            }
        }
        vm = "0";
    }

    /** "" before detectVM, then "1" or "0". */
    public String getVM() {
        return vm;
    }

    public String getVMName() {
        return vmName;
    }

    public String getVMTag() {
        return vmTag;
    }
}
