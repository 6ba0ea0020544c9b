/*
 * Statistics plugin that sends game events to the AppLog library and GameReportHelper, and copies
 * each one to the game server through ReportData. onApplicationInit must run first: it stores the
 * Application that initSDK later needs, and it decides through isRun whether the plugin may start.
 * init then takes the app id and name. Only when privacy is agreed, isRun holds and the id is
 * longer than one character does it set isInit and start AppLog. Each event method returns at once
 * while isInit is false, so nothing is sent before a successful init.
 */
package com.pridevio.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.fenmevel.core.YLManager;
import com.pridevio.sdk.base.MWStatistics;
import com.pridevio.sdk.base.ReportData;
import com.pridevio.sdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JRTTSDK implements MWStatistics {
    private boolean isInit = false;
    private boolean isInitSDK = false;
    private boolean isRun = false;
    private final String SERIAL_NUMBER = "1";
    private String appName = "1";
    private String appId = "1";
    private final String SDK_TYPE = "jrtt";
    private Application application;
    private ReportData reportData;
    private Activity activity;

    @Override
    public void onApplicationInit(Application application, String... params) {
        this.application = application;
        // With three or more params the plugin runs only if params[2] is exactly "1"; with fewer
        // params it always runs.
        if (params.length > 2){
            if ("1".equals(params[2])){
                isRun = true;
            }
        }else {
            isRun = true;
        }
        // The promotion id is set from the channel HumeSDK reads for this application, whether or
        // not isRun was set above.
        YLManager.getInstance().setPromotionId(HumeSDK.getChannel(application));
    }

    @Override
    public void init(Activity activity,boolean agreementStatus ,ReportData reportData, String... params) {
        this.activity = activity;
        // The default appId "1" has length 1, so an id of one character or none counts as unset
        // and leaves isInit false.
        if (!agreementStatus||!isRun||params[0].length()<=1){
            return;
        }
        appId = params[0];
        appName = params[1];
        this.reportData = reportData;
        isInit = true;
        initSDK();
    }

    @Override
    public void agreementStatus(boolean isAgreedPrivacy) {
        // AppLog starts here only if init already passed its checks; the flag in initSDK makes a
        // second call do nothing.
        if (isAgreedPrivacy&&isInit){
            initSDK();
        }
    }

    public void initSDK() {
        // This guard makes AppLog be initialised and started at most once, however many times
        // initSDK is reached.
        if (isInitSDK){
            return;
        }
        isInitSDK = true;
        LogUtil.d("jr_init:appId=%s,appName=%s",appId,appName);
        InitConfig config = new InitConfig(appId, "头条");
        config.setUriConfig(0);
        config.setLogEnable(true);
        config.setAutoTrackEnabled(true);
        config.setAppName(appName);
        config.setEnablePlay(true);
        AppLog.init(application.getApplicationContext(), config);
        Log.d("VENDOR_SDK","jr_start");
        AppLog.start();
        AppLog.onResume(activity);
        reportData.report(SDK_TYPE,getReportMap("init"));
    }

    @Override
    public void exitGame() {

    }

    @Override
    public void registered(String method,String uid) {
        if (!isInit){
            return;
        }
        LogUtil.d("jr_registered");
        GameReportHelper.onEventRegister( method,true);
        HashMap<String, String> map = getReportMap("registered");
        map.put("uid",uid);
        reportData.report(SDK_TYPE,map);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void pay(String goodsName,String goodsId, String payChannel,boolean payStatus,int payMoney, String orderNo) {
        if (!isInit){
            return;
        }
        LogUtil.d("jr_pay:"+payMoney);
        // The amount passed on is payMoney/100 in integer division when it is above 100, and 1
        // otherwise: 650 gives 6, 100 gives 1 and 50 gives 1. The server report below keeps the
        // raw payMoney.
        GameReportHelper.onEventPurchase("goods",goodsName,goodsId,1,
                payChannel,"¥",payStatus,payMoney>100?payMoney/100:1
        );
        HashMap<String, String> map = getReportMap("pay");
        map.put("amount",payMoney+"");
        map.put("status",payStatus?"1":"0");
        map.put("goodsName",goodsName);
        map.put("goodsId",goodsId);
        map.put("out_trade_no",orderNo);
        reportData.report(SDK_TYPE,map);
    }

    @Override
    public void action(String eventName, HashMap<String, Object> data) {
        if (!isInit){
            return;
        }
        JSONObject json=new JSONObject();
        try {
            // A JSONException stops the copy, and the partly filled object is still sent to
            // onEventV3.
            for (String key : data.keySet()){
                json.put(key,data.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(eventName, json);
    }

    @Override
    public void creatingRole(String roleName) {
        if (!isInit){
            return;
        }
        LogUtil.d("creatingRole:"+roleName);
        GameReportHelper.onEventCreateGameRole(roleName);
        HashMap<String, String> map = getReportMap("creatingRole");
        map.put("roleName",roleName);
        reportData.report(SDK_TYPE,map);
    }

    @Override
    public void levelLog(int level) {
        if (!isInit){
            return;
        }
        LogUtil.d("levelLog:"+level);
        GameReportHelper.onEventUpdateLevel(level);
        HashMap<String, String> map = getReportMap("levelLog");
        map.put("level",level+"");
        reportData.report(SDK_TYPE,map);
    }

    @Override
    public String sdkType() {
        return SDK_TYPE;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // No optional method is reported as supported.
        return false;
    }


    /**
     * Builds the common fields of every server report. The event name goes under "sdk_type", while
     * SDK_TYPE itself is passed separately as the first argument of report.
     */
    private HashMap<String,String> getReportMap(String event){
        HashMap<String,String> map = new HashMap<>();
        map.put("sdk",SERIAL_NUMBER);
        map.put("platform_id",appId);
        map.put("app_name",appName);
        map.put("sdk_type",event);
        return map;
    }
}
