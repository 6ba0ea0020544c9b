/*
 * Binds the game's platform calls to the YJAPI SDK. The constructor configures and starts SDK
 * initialisation, and the single sdkCallBack turns SDK init, login, logout and exit results into
 * state and listener events. The remaining methods either convert JSON parameter strings into
 * YLUserExtraData or YLPayParams, or forward Activity lifecycle calls together with mContext.
 * isInit gates login and logout until initialisation reports success, and isLogin, set by the
 * login callback, gates payment. Events reach the game only through the listener given to
 * setSdkEventListener, and only once it is set.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YJToken;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类进行sdk对应的方法调用.
 */
public class PlatformSDK extends BasePlatformSDK {

    private int age;
    private String mUid;
    private String username;
    /**
     * Log tag for SDK state messages; channelName is set to the same text but is what login events
     * carry.
     */
    private String TAG = "xj_ma";
    /**
     * Set only by onInitResult with code 0; sdkLogin and sdkLogout do nothing while it is false.
     */
    private boolean isInit;

    public PlatformSDK(Activity context, EgretNativeAndroid nativeAndroid, Bundle savedInstanceState) {
        super(context, nativeAndroid, savedInstanceState);
        // Set before sdkInit, so it is in place before any SDK callback can build a login event.
        channelName = "xj_ma";
        isInit = false;
        // Init runs at the end of the constructor because sdkCallBack, a field initializer, is
        // assigned only after super() returns. isInit is cleared before initSDK so that a
        // synchronous success is not overwritten.
        sdkInit();
    }

    /**
     * Events fired before a listener is set are dropped, because every callback checks
     * mSdkEventListener for null first.
     */
    public void setSdkEventListener(BasePlatformSDK.OnSdkEventListener listener) {
        mSdkEventListener = listener;
    }

    @Override
    protected void sdkInit() {
        // Logging and orientation are configured before initSDK is called; the outcome arrives
        // later through sdkCallBack.onInitResult.
        YJAPI.getInstance().setLogDebug(false);
        YJAPI.getInstance().setScreenOrientation(YJAPI.SCREEN_ORIENTATION_PORTRAIT);
        YJAPI.getInstance().initSDK(mContext, sdkCallBack);
    }

    /**
     * Shared receiver for every SDK call in this class; login and logout outcomes are re-emitted
     * to the listener as event codes 0 and 3.
     */
    private YJAPI.SDKCallBack sdkCallBack = new YJAPI.SDKCallBack() {
        @Override
        public void onInitResult(int code)
        {
            // Only code 0 counts as success; any other code leaves isInit false, so later login
            // and logout requests are silently ignored.
            if (code == 0) {
                Log.i(TAG, "init success");
                isInit = true;
            } else {
                Log.i(TAG, "init fail");
            }
        }
        @Override
        public void onLoginResult(YJToken token)
        {
            Log.i(TAG, "get token result,  tokenInfo : " + token);
            int errorCode = token.getCode();
            // Error code 0 means success; for example, code 0 with a non-null uid yields event 0
            // carrying isOk true, channelName, the token's sign as token, uid and userName.
            if (errorCode == 0) {
                String uid = token.getUserID();
                String username = token.getUsername();
                String sign = token.getSign();

                // isLogin is set before the listener check, so payment is unlocked even when no
                // listener is registered or uid is null.
                isLogin = true;
                Log.e("login SUCCESS---------", uid + "");
                /** 登陆成功GET **/
                if(mSdkEventListener != null && uid != null ) {

                    // If building the JSON fails, the exception is swallowed and no event is sent,
                    // while isLogin stays true.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isOk", true);
                        jsonObject.put("channelName",channelName);
                        jsonObject.put("token",sign);
                        jsonObject.put("uid",uid);
                        jsonObject.put("userName", username);

                        mSdkEventListener.onSdkEvent(0,jsonObject);
                    } catch (JSONException e ) {

                    }
                }
            } else {
                Log.e("login fail---------", errorCode + "");

                // A failed login also clears any earlier login state, so sdkPay refuses until the
                // next success.
                isLogin = false;
                if(mSdkEventListener != null) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isOk", false);
                        jsonObject.put("channelName",channelName);
                        jsonObject.put("errcode",errorCode);

                        // Failures use the same event code 0 as success, so the game must read
                        // isOk; errcode carries the SDK's code.
                        mSdkEventListener.onSdkEvent(0,jsonObject);
                    } catch (JSONException e ) {

                    }
                }
            }
        }
        @Override
        public void onLogoutResult(int code) {
            Log.i(TAG, "logout success");
            // Only code 11 is forwarded, as event 3 with null data; any other logout code produces
            // no event, and isLogin is not changed here.
            if(code == 11)
            {
                if (mSdkEventListener != null) {

                    mSdkEventListener.onSdkEvent(3,null);
                }
            }
        }
        @Override
        public void onPayResult(int code) {
        }

        // Finishes the Activity, then terminates the whole process with System.exit(0), so later
        // lifecycle callbacks such as onDestroy may never arrive.
        @Override
        public void onExit() {
            mContext.finish();
            System.exit(0);
        }
    };

    @Override
    public void subUserInfo(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // action picks the report type before any other key is read: 0 is enter game, 1 level
            // up, 2 create role, and 4 and 5 the raw type 1. Any other value, such as 3, returns
            // without reading or reporting anything.
            int action = jsonObject.getInt("action");
            int dataType = YLUserExtraData.TYPE_ENTER_GAME;
            switch(action) {
                case 0:
                    dataType = YLUserExtraData.TYPE_ENTER_GAME;
                    break;
                case 1:
                    dataType = YLUserExtraData.TYPE_LEVEL_UP;
                    break;
                case 2:
                    dataType = YLUserExtraData.TYPE_CREATE_ROLE;
                    break;
                case 4:
                case 5:
                    dataType = 1;
                    break;
                default:
                    return;
            }
            // Every key below is required; a missing key, or an int field whose value cannot be
            // read as a number, throws JSONException, which is logged, and nothing is submitted.
            int power = jsonObject.getInt("power");
            String roleName = jsonObject.getString("roleName");
            String roleId = jsonObject.getString("roleId");
            int gameLv = jsonObject.getInt("gameLv");
            String zoneId = jsonObject.getString("zoneId");
            String zoneName = jsonObject.getString("zoneName");
            String balance = jsonObject.getString("balance");
            int roleCTime = jsonObject.getInt("roleCTime");
            int vipLv = jsonObject.getInt("vipLv");
            int nowTime = jsonObject.getInt("nowTime");
            String guildName = jsonObject.getString("guildName");
            String guildId = jsonObject.getString("guildId");
            int professionId = jsonObject.getInt("professionId");
            String profession = jsonObject.getString("profession");
            String gender = jsonObject.getString("gender");

            YLUserExtraData extraData = new YLUserExtraData();
            extraData.setDataType(dataType);
            extraData.setServerID(zoneId);
            extraData.setServerName(zoneName);
            extraData.setRoleName(roleName);
            extraData.setRoleLevel(gameLv);
            extraData.setRoleID(roleId);
            extraData.setMoneyNum(balance);
            extraData.setRoleCreateTime(roleCTime);
            extraData.setGuildId(guildId);
            extraData.setGuildName(guildName);
            // Guild level, guild leader and the profession-role fields are fixed values rather
            // than taken from the JSON; guildrolename reuses guildName.
            extraData.setGuildLevel("0");
            extraData.setGuildLeader(null);
            extraData.setPower(power);
            extraData.setProfessionid(professionId);
            extraData.setProfession(profession);
            extraData.setGender(gender);
            extraData.setProfessionroleid(0);
            extraData.setProfessionrolename("无");
            extraData.setVip(vipLv);
            extraData.setGuildroleid(0);
            extraData.setGuildrolename(guildName);

            YJAPI.getInstance().submitExtendData(mContext, extraData);

        } catch (JSONException e) {
            Log.i(TAG, "上报信息出错:" + e.getMessage());
        }
    }

    @Override
    public void sdkPay(String param) {
        // Payment needs a successful login from onLoginResult; otherwise a toast asks the user to
        // log in and nothing is sent.
        if(!isLogin) {
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            final String productId = jsonObject.getString("productId");
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String gameLevel = jsonObject.getString("gameLevel");
            String extraData = jsonObject.getString("extraData");
            String zoneId = jsonObject.getString("zoneId");
            String zoneName = jsonObject.getString("zoneName");
            String cpOrderId = jsonObject.getString("cpOrderId");
            String vipLevel = jsonObject.getString("vipLevel");

            // amount and gameLevel arrive as strings and are parsed below; a parse failure throws
            // NumberFormatException, which the JSONException handler does not catch, so it reaches
            // the caller.
            String amount = jsonObject.getString("amount");
            String developerUrl = jsonObject.getString("developerUrl");
            String productName = jsonObject.getString("productName");
            String productNameNoCount = jsonObject.getString("productNameNoCount");

            YLPayParams payParams =new YLPayParams();
            // For example, amount "6" becomes 6.0f and gameLevel "30" becomes 30.
            payParams.setMoney(Float.parseFloat(amount));
            payParams.setCburl(developerUrl);
            payParams.setAttach(extraData);
            payParams.setSid(zoneId);
            payParams.setServername(zoneName);
            payParams.setRoleid(roleId);
            payParams.setRolename(roleName);
            payParams.setRoleLevel(Integer.parseInt(gameLevel));

            payParams.setProductid(productId);
            // productNameNoCount fills the description and productName the product name; istest is
            // 0 for every order.
            payParams.setProductdesc(productNameNoCount);
            payParams.setProductname(productName);
            payParams.setVip(vipLevel);
            payParams.setIstest(0);

            YJAPI.getInstance().pay(mContext, payParams);
        } catch (JSONException e) {
            Log.e("payError====",e.getMessage());
        }
    }

    /**
     * 调用用户登录
     */
    @Override
    public void sdkLogin() {
        // Without a successful init the call is dropped silently, and no event is sent back.
        if(isInit)
        YJAPI.getInstance().login(mContext);

    }

    /**
     * 调用用户登出
     */
    @Override
    public void sdkLogout() {
        if(isInit)
        YJAPI.getInstance().logout(mContext);
    }

    @Override
    public void onBackPressed()
    {
        // The back key is handed entirely to the SDK's exit call instead of finishing the Activity
        // here.
        YJAPI.getInstance().exit(mContext);
    }

    /**
     * 监听Activity的finish接口，执行监听的退出动作
     */
    @Override
    public void finish() {

        // Sends {"action":5} to the game side through the external interface noticeSubUserInfo,
        // only while MainActivity reports the game as running; subUserInfo maps action 5 to report
        // type 1. mContext must be a MainActivity here, or the cast throws ClassCastException.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", 5);
            if (((MainActivity)mContext).getIsRunGame()) {
                mNativeAndroid.callExternalInterface("noticeSubUserInfo", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(){
        // Passes the Bundle stored by the constructor, which is null when the Activity starts
        // fresh.
        YJAPI.getInstance().onCreate(mContext, mSavedInstanceState);
    }

    /**
     * This and each callback below is forwarded unchanged to the matching YJAPI method, together
     * with mContext.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YJAPI.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

        YJAPI.getInstance().onNewIntent(mContext, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        YJAPI.getInstance().onConfigurationChanged(mContext, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YJAPI.getInstance().onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        YJAPI.getInstance().onSaveInstanceState(mContext, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        YJAPI.getInstance().onRestoreInstanceState(mContext, savedInstanceState);
    }

    @Override
    protected void onStart(){
        YJAPI.getInstance().onStart(mContext);
    }

    @Override
    protected void onResume(){
        YJAPI.getInstance().onResume(mContext);
    }

    @Override
    protected void onPause(){
        YJAPI.getInstance().onPause(mContext);
    }

    @Override
    protected void onStop(){
        YJAPI.getInstance().onStop(mContext);
    }

    @Override
    protected void onRestart(){
        YJAPI.getInstance().onRestart(mContext);
    }

    @Override
    protected void onDestroy(){
        YJAPI.getInstance().onDestroy(mContext);
    }

}
