/*
 * Implements the presenter by delegating to YLManager, XJSDK, ApiClient and the account helpers.
 * init must run first: it stores the game callback, loads SdkConfig and requests package details,
 * and login refuses to continue while YLManager holds no details. Login, role upload and payment
 * consult YLManager's user bean. The callback stored by init receives the init, logout and exit
 * results. Lifecycle calls are forwarded to XJSDK, and onCreate, onResume and onPause also obtain,
 * register and unregister the accelerometer whose strong readings show the float ball.
 */
package com.pridevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJSDK;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.bean.ADTypeParams;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.ADDataCallBack;
import com.pridevio.sdk.plugins.XJADs;
import com.pridevio.sdk.plugins.XJStatistics;

import java.util.HashMap;

/**
 * Connects the game-facing SdkPresenter to YLManager and XJSDK, and listens to the accelerometer
 * so a shake can show the float ball.
 */
public class SdkProxy implements SdkPresenter, SensorEventListener {

    /**
     * 加速度传感器管理
     */
    public SensorManager sensorManager;

    /**
     * Accelerometer chosen in onCreate; it stays null when no sensor manager was obtained.
     */
    public Sensor sensor;

    /**
     * Game callback stored by init; clearLogin, switchAccount and the exit dialog report through
     * it, so they need init to have run first.
     */
    public YJAPI.SDKCallBack callBack;

    /**
     * Returns the callback stored by init, or null before init; login hands it to the token login
     * request.
     */
    public YJAPI.SDKCallBack getCallBack() {
        return callBack;
    }


    /**
     * These presenter queries are stubs: getExtra, getParam and invoke all return null whatever
     * they are given.
     */
    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public String getParam(String key) {
        return null;
    }

    @Override
    public Object invoke(String method, Object... args) {
        return null;
    }


    /**
     * 初始化SDK
     */
    @Override
    public void init(final Activity activity, YJAPI.SDKCallBack callback) {
        // Stored before the asynchronous request is made, so the result handler below can report
        // through it.
        this.callBack = callback;
        YLManager.getInstance().setSdkCallBack(callBack);

        // 加载配置
        SdkConfig.getInstance().attach(activity);
        // 请求包详情
        ApiClient.getInstance().loadPackageDetail(activity, new ApiCallback<PackageDetailBean>() {
            // Runs when the package-detail request finishes. A null data value is treated as a
            // failed service request, and the string argument is not used.
            @Override
            public void onResult(String ignore, PackageDetailBean data) {
                // 0 初始化成功
                // -6 服务拿取失败
                if (data != null) {
                    // The details are stored in YLManager before code 0 is reported to the game.
                    YLManager.getInstance().setPackageDetailBean(data);
                    callBack.onInitResult(0);

                    // 激励视频广告
                    if (YLManager.getInstance().getPackageDetailBean().getWatchAD() != null &&
                            YLManager.getInstance().getPackageDetailBean().getWatchAD().getStatus() == 1) {
                        //创建参数
                        ADTypeParams params =new ADTypeParams();
                        // Rewarded-video ads are set up only when the details carry a watch-ad
                        // entry with status 1; the ids come from SdkConfig, which was attached
                        // above.
                        params.setCsjAppId(SdkConfig.getInstance().getCsjAppId());
                        params.setCsjRewardVideoId(SdkConfig.getInstance().getCsjRewardVideoId());
                        //初始化广告
                        XJSDK.getInstance().initAD(activity, null, params);
                    }

                    // Statistics start only after a successful detail load; on failure neither ads
                    // nor statistics are set up.
                    initMediaSdk(activity);
                } else {
                    // Code -6 tells the game the service request failed; nothing is stored in
                    // YLManager.
                    callBack.onInitResult(-6);
                }
            }
        });
    }


    /**
     * 登录
     */
    @Override
    public void login(Activity activity) {
        // The activity is recorded first, even when login is refused below; the shake handler
        // later uses the stored activity to show the float ball.
        YLManager.getInstance().setActivity(activity);
        // An existing user bean means a session is active, so a second login is refused until the
        // game logs out.
        if (YLManager.getInstance().getUserBean() != null) {
            ToastUtils.toastShow(activity, "当前已登录游戏，请先注销游戏");
            return;
        }

        // 服务加载失败
        if (YLManager.getInstance().packageDetailBean == null) {
            // Without package details from a successful init, login stops here.
            ToastUtils.toastShow(activity, "please init frist");
            return;
        }

        // Login uses the first source available. A saved user bean logs in by token; failing that,
        // saved account credentials prefill the login dialog; otherwise the registration dialog
        // opens.
        String userBeanJson = PrefsHelper.loadUserBean(activity);
        if (!TextUtils.isEmpty(userBeanJson)) {
            UserBean userBean = AssetReader.parse(userBeanJson, UserBean.class);
            Log.d("userbeanInfo:" + userBean.getUid());
            // Token login reports through the stored callback, and the return right after it keeps
            // either dialog from opening.
            new AccountRequester(activity).loginWithToken(userBean.getToken(), userBean.getUid(), getCallBack(), 0);
            return;
        }



        AccountInfo accountInfo = PrefsHelper.loadAccount(activity);
        if (accountInfo != null) {
            // 使用缓存中的信息创建登陆弹窗
            AccountLoginDialog dialog2 = AccountLoginDialog.getInstance(activity);
            dialog2.setBackEnabled(false);
            // The saved name and password are placed in the dialog before it is shown.
            dialog2.setInitialAccount(accountInfo.getName());
            dialog2.setInitialPassword(accountInfo.getPassword());
            dialog2.show();
        } else {
            // 缓存也为空，引导到注册弹窗进行账号密码的注册
            RegisterByAccountDialog dialog2 = RegisterByAccountDialog.getInstance(activity);
            dialog2.setBackEnabled(false);
            dialog2.show();
        }
    }


    /**
     * 统计分析初始化
     */
    public final void initMediaSdk(final Activity activity) {
        // Statistics start only when YLManager enables this statistics SDK type; each report is
        // sent as a new AccountPresenter.
        if (YLManager.getInstance().isInitMediaSDK(XJStatistics.getInstance().sdkType())) {
            XJSDK.getInstance().initMediaSDK(activity, true, new ReportData() {

                @Override
                public void report(String channel, HashMap<String, String> params) {
                    new AccountPresenter().send(channel, params);
                }
            }, SdkConfig.getInstance().getStatisticsAppId(), SdkConfig.getInstance().getStatisticsAppName());
        }
    }


    /**
     * 是否登录
     *
     * @return true or false
     */
    @Override
    public boolean isLogin() {
        // Reads the user bean field directly: a session counts as logged in exactly when it is
        // non-null.
        return YLManager.getInstance().userBean != null;
    }


    /**
     * 退出登录
     */
    @Override
    public void clearLogin(Activity activity) {
        // Session data is cleared and the float ball hidden before the game receives logout code
        // 11.
        YLManager.getInstance().clear();
        YLManager.getInstance().hideFloat();
        callBack.onLogoutResult(11);
    }

    /**
     * 切换账号：退出登录后重新登录
     */
    @Override
    public void switchAccount(Activity activity) {
        // The game first receives code 11 from clearLogin, then code 10 as soon as login returns,
        // which may be before any account has signed in again.
        clearLogin(activity);
        login(activity);
        callBack.onLogoutResult(10);
    }

    /**
     * 提交角色数据
     */
    @Override
    public void submitUserData(Activity activity, YLUserExtraData data) {
        // Role data is dropped with a toast while no user is logged in.
        if (YLManager.getInstance().getUserBean() == null) {
            ToastUtils.toastShow(activity, "please login frist");
            return;
        }

        // The latest role data is kept in YLManager before it is logged and uploaded.
        YLManager.getInstance().setYLUserExtraData(data);
        // Role creation and level-up are logged; every type is still uploaded below.
        if (data.getDataType() == YLUserExtraData.TYPE_CREATE_ROLE) {
            XJStatistics.getInstance().creatingRole(data.getRoleName());
        } else if (data.getDataType() == YLUserExtraData.TYPE_LEVEL_UP) {
            XJStatistics.getInstance().levelLog(data.getRoleLevel());
        }

        new AccountRequester(activity).uploadExtraData(data);
    }

    /**
     * 支付
     */
    @Override
    public void pay(Activity activity, YLPayParams payParams) {
        if (YLManager.getInstance().getUserBean() == null) {
            ToastUtils.toastShow(activity, "请先登录游戏");
            return;
        }

        // A null activity or null params end the call without a message; otherwise a new
        // PayController handles this one payment.
        if (activity == null || payParams == null) return;
        PayController controller = new PayController(activity);
        controller.pay(payParams);
    }


    /****************************** 退出游戏 *****************************************************************/

    /**
     * 确认退出弹窗
     */
    @Override
    public void confirmExit(final Activity activity) {
        // Confirming only notifies the game through onExit; this method does not close the
        // activity itself, and cancelling just dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("确认要退出游戏吗？");
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onExit();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /****************************** XJSDK接口 *****************************************************************/

    @Override
    public int getCode() {
        // getCode always returns 0, and isSupported returns false for every key.
        return 0;
    }

    @Override
    public boolean isSupported(String key) {
        return false;
    }


    /****************************** XJSDK 生命周期回调方法和系统回调方法 *****************************************************************/

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // XJSDK gets onCreate first. The sensor manager is only fetched on API 23 (M) and above,
        // so on older versions it stays null and shake detection is off.
        XJSDK.getInstance().onCreate(activity, savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            // getDefaultSensor yields null on a device with no accelerometer.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                            int[] grantResults) {
        XJSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Orientation changes, background events, sensor accuracy changes and auth results are all
     * ignored.
     */
    @Override
    public void onOrientation(int orientation) {

    }

    @Override
    public void onStart(Activity activity) {
        XJSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Listening starts in onResume and stops in onPause, so shakes are only detected while the
        // activity is in the foreground.
        XJSDK.getInstance().onResume(activity);
        /**
         * 添加传感器监听
         */
        if (sensorManager != null) {
            // SENSOR_DELAY_NORMAL only sets the sampling rate; shakes are throttled in
            // onSensorChanged.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public void onPause(Activity activity) {
        // XJSDK is paused first, then this listener is removed from every sensor it was registered
        // for.
        XJSDK.getInstance().onPause(activity);
        /**
         * 取消传感器监听
         */
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

    }

    @Override
    public void onStop(Activity activity) {
        XJSDK.getInstance().onStop(activity);
    }

    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the file chooser's request goes to YLManager; every result still goes to XJSDK.
        if (requestCode == CustomDialog.FILE_CHOOSER_REQUEST) {
            YLManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
        XJSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The activity argument is dropped here; XJSDK receives only the bundle, just as the
     * configuration and intent forwarders below pass only their own argument.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        XJSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        XJSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy(Activity activity) {
        XJSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        XJSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRestart(Activity activity) {
        XJSDK.getInstance().onRestart(activity);
    }

    /****************************** 摇一摇 *****************************************************************/

    /**
     * 上一次摇一摇的时间，控制操作频率
     */
    public long lastShakeTime;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignores events from any sensor other than the one chosen in onCreate.
        if (event.sensor != sensor) {
            return;
        }
        /**
         * 摇动事件触发间隔时间
         */
        final long INTERVAL_TIME = 1000;
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // The reading's magnitude is sqrt(x²+y²+z²), about 9.8 at rest because gravity is
        // included. A value over 25 needs a strong jolt: x=20, y=15, z=5 gives sqrt(650) ≈ 25.5
        // and counts as a shake.
        double squareSum = x * x + y * y + z * z;
        double gValue = Math.sqrt(squareSum);
        // 摇一摇的阈值
        if (gValue > 25.0) {
            // Shakes within 1000 ms of the last accepted one are ignored. With lastShakeTime 5000,
            // a shake at 5800 is dropped and one at 6001 is accepted. Since lastShakeTime starts
            // at 0, the first strong shake always passes.
            long nowShakeTime = System.currentTimeMillis();
            if (nowShakeTime - lastShakeTime > INTERVAL_TIME) {
                // The timestamp is updated even when no activity is stored, so that shake still
                // starts a new 1000 ms window.
                lastShakeTime = nowShakeTime;
                // With no activity stored in YLManager, a shake does nothing further.
                if (YLManager.getInstance().getActivity() != null) {
                    /**
                     * 晃动触发悬浮球
                     */
                    YLManager.getInstance().showFloat(YLManager.getInstance().getActivity());
                }
            }
        }
    }


    /****************************** 其他接口方法 *****************************************************************/

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onAuthResult(Activity activity, String requestCode, AuthOptions options, AuthCallback callback, String... permissions) {

    }

    /**
     * 广告代码
     */
    @Override
    public void showRewardAd(ADParams param, ADCallback callback) {
        // The rewarded video is shown through XJADs with the game's callback; the extra
        // data-notify callback ignores whatever it receives.
        XJADs.getInstance().showRewardVideoAd(param, callback, new ADDataCallBack(){
            @Override
            public void sdkNotify(String p, String m) {
            }
        });
    }

    /**
     * The debug flag is accepted and ignored.
     */
    @Override
    public void setDebugMode(boolean debug) {
    }

}
