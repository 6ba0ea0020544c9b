/*
 * Holds process-wide ad and statistics settings in one shared instance, filled from a bundled JSON
 * asset and from the telephony service. attach stores the activity and, on the first call only,
 * loads the asset, reads package and version info, then reads the device identifier, either
 * directly below Android M or once the phone-state permission is granted. The CSJ getters prefer a
 * manifest meta-data value over the JSON value, while the other string getters turn null into an
 * empty string.
 */
package com.pridevio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pridevio.sdk.base.BaseMethodPasser;
import com.pridevio.sdk.utils.BundleUtils;

import org.json.JSONObject;

public class SdkConfig {

    /**
     * Stays empty until loadDeviceIds runs below Android Q, and getDeviceId maps a null value to
     * an empty string.
     */
    public String deviceId = "";

    public String getDeviceId() {
        if (deviceId == null) {
            return "";
        } else {
            return deviceId;
        }
    }

    public String adId = "";
    public String pkgId = "";

    public String getStatisticsAppId() {
        if (statisticsAppId == null) {
            return "";
        }
        return statisticsAppId;
    }

    public String getStatisticsAppName() {
        if (statisticsAppName == null) {
            return "";
        }
        return statisticsAppName;
    }

    public String getStatisticsSerialNumber() {
        if (statisticsSerialNumber == null) {
            return "";
        }
        return statisticsSerialNumber;
    }

    public String getPkgId() {
        if (pkgId == null) {
            return "";
        }
        return pkgId;
    }

    /**
     * These "0" defaults stand until loadConfig overwrites them, and a missing JSON key keeps the
     * defaults of every field read after it.
     */
    public String statisticsAppId = "0";
    public String statisticsAppName = "0";
    public String statisticsSerialNumber = "0";


    public String getCsjAppId() {
        // Reads meta-data through the activity stored by attach, so attach must run first; an
        // empty result falls back to csjAppId, e.g. no CSJ_AD_APPID entry gives the JSON value or
        // "0".
        String resultId = BundleUtils.getMetaDataValue(activity, "CSJ_AD_APPID");
        if (resultId.length() <= 0) {
            return csjAppId;
        } else {
            return resultId;
        }
    }

    public String csjAppId = "0";

    public String getCsjRewardVideoId() {
        // Same fallback as getCsjAppId, using the CSJ_AD_RVID meta-data key and csjRewardVideoId.
        String resultCodeId = BundleUtils.getMetaDataValue(activity, "CSJ_AD_RVID");
        if (resultCodeId.length() <= 0) {
            return csjRewardVideoId;
        } else {
            return resultCodeId;
        }
    }

    public String csjRewardVideoId = "0";

    public Activity activity;
    /**
     * Created eagerly when the class loads and shared by all callers through getInstance.
     */
    public static SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    /**
     * Static, so it gates the one-time setup for the whole process rather than per instance.
     */
    public static boolean needsInit = true;

    /**
     * 首次调用时加载配置、读取应用信息并获取设备标识
     */

    public void attach(Activity activity) {
        // Replaced on every call, so the meta-data getters and loadDeviceIds always use the latest
        // activity.
        this.activity = activity;
        if (needsInit) {
            loadConfig(activity);
            //检测包名
            checkPackageName(activity);
            //读取应用版本
            readAppVersion(activity);

            requestPhonePermission(activity);
            // Cleared only after every setup step returns, so if a step throws, the next attach
            // repeats the whole setup.
            needsInit = false;
        }
    }

    /**
     *  获取当前设备标识
     */
    public final void requestPhonePermission(Activity activity) {
        // Below Android M, permissions are granted at install, so identifiers are read at once,
        // and from M on, READ_PHONE_STATE must be checked at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initDeviceIds();
        } else {
            //判断是否有读取手机的权限
            boolean hasPermission = PermissionRequester.hasPermission(activity,
                Manifest.permission.READ_PHONE_STATE);
            if (hasPermission) {
                //有的话直接读取
                loadDeviceIds();
            } else {
                //没有的话请求权限
                PermissionRequester.requestPermission(activity,
                    Manifest.permission.READ_PHONE_STATE,
                    "", new BaseMethodPasser() {
                        @Override
                        public void onPass() {
                            //有权限
                            loadDeviceIds();
                        }

                        // A denial is only recorded in LocalCache, and deviceId keeps its current
                        // value.
                        @Override
                        public void onFail() {
                            //没有权限
                            LocalCache.savePermissionStatus(false);
                        }
                    });
            }
        }
    }

    public void initDeviceIds() {
        loadDeviceIds();
    }

    public final void loadDeviceIds() {
        // Uses the activity field rather than a parameter, so attach must have set it beforehand.
        TelephonyManager manager = (TelephonyManager)
            activity.getSystemService(Context.TELEPHONY_SERVICE);

        // From Android Q on, no identifier is read here, and deviceId stays as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            deviceId = manager.getDeviceId();
            String iMsi = manager.getSubscriberId();
        }
    }


    /********************** 获取项目配置 ****************************/

    public void loadConfig(Context context) {
        String str = AppUtils.readAsset(context, "pridevio_config.json");
        // All parsing sits in one try, so a missing or malformed asset leaves every field at its
        // default, and a missing key keeps only the fields assigned before it.
        try {
            JSONObject object = new JSONObject(str);
            adId = object.getString("adId");
            pkgId = object.getString("pkgId");
            String pId = object.getString("pId");
            // 数据统计id
            statisticsAppId = object.getString("statisticsAppId");
            statisticsAppName = object.getString("statisticsAppName");
            statisticsSerialNumber = object.getString("statisticsSerialNumber");
            //穿山甲广告id
            csjAppId = object.getString("csjAppId");
            //穿山甲视频激励广告id
            csjRewardVideoId = object.getString("csjRewardVideoId");
            //腾讯appid
            String txAppId = object.getString("txAppId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAdId() {
        return adId;
    }

    /**
     *  获取当前应用的版本
     */
    public final void readAppVersion(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package with flags 0, and a lookup failure is caught and
            // printed.
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            String appName = String.valueOf(pm.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测包名
     */
    public final void checkPackageName(Activity activity) {
        String packageName = activity.getPackageName();
    }
}
