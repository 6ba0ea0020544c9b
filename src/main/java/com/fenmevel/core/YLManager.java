/*
 * Holds the SDK session state for the whole process in one lazily created instance. This covers
 * the current activity, the logged-in UserBean, the PackageDetailBean, role data, the promotion
 * id, and the dialogs and floating menu shown over the game. Most fields are public and are set
 * directly or through setters, and nothing here is synchronized apart from creating the instance.
 * The URL getters fall back to built-in hosts when the package detail leaves a value empty. They
 * read packageDetailBean without a null check, so setPackageDetailBean must run before any of
 * them. getPayUrl also fills the shared domain buffer on its first call.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AppUtils;
import com.pridevio.CustomDialog;
import com.pridevio.FloatLogoMenu;
import com.pridevio.LoadingDialog;
import com.pridevio.PrefsHelper;
import com.pridevio.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class YLManager {
   private final String SDK_URL = "https://inland-sdk.sdkhost.example";
    private final String PAY_URL = "https://inland-pay.sdkhost.example";
    private final String REPORT_URL = "https://inland-log.sdkhost.example";
    private final String CST_URL = "https://inland-service.sdkhost.example/#/?";

    /**
     * Starts true and is cleared by the first getPayUrl call, so domain is worked out at most once
     * for this instance.
     */
    private                    boolean             isExtractDomain=true;

    public YJAPI.SDKCallBack sdkCallBack;
    /**
     * Stays null until getPayUrl has run once; after that it holds the value built on that call.
     */
    public StringBuffer domain;

    private static YLManager instance;
    public  UserBean             userBean;
    public  PackageDetailBean    packageDetailBean;
    public LoadingDialog custProgressDialog;

    public FloatLogoMenu floatLogoMenu;

    private Activity  mActivity;
    private boolean   isInitMediaSDK=false;
    private YLUserExtraData mYLUserExtraData;

    public CustomDialog mYjCustomDialog = null;
    private String              promotionId="";
    public boolean  isSplash = true;
    public Map<String, Object> map = new HashMap<>();
    public void setSdkCallBack(YJAPI.SDKCallBack sdkCallBack) {
        this.sdkCallBack = sdkCallBack;
    }

    public static YLManager getInstance() {
        synchronized (YLManager.class) {
            if (null == instance) {
                instance = new YLManager();
            }
        }
        return instance;
    }

    /**
     * Drops the user from memory and overwrites the stored user with an empty string, so a later
     * restore finds nothing.
     */
    public void  clear(){
        this.userBean = null;
        PrefsHelper.saveUserBean(AppUtils.getContext(),"");
    }

    public void  dismissProgress(){
        if(this.custProgressDialog != null && custProgressDialog.isShowing())
            custProgressDialog.dismiss();
    }
    public Activity getActivity(){return mActivity;}

    public PackageDetailBean getPackageDetailBean(){
        return packageDetailBean;
    }
    public String getPayUrl() {
        String pay = packageDetailBean.getDomain().getPay();

        if(isExtractDomain)
        {
            isExtractDomain =false;
            domain = new StringBuffer();
            domain.append("http://");
            if(pay!=null && pay.length()>2) {
                if(!(pay.startsWith("http") || pay.startsWith("https")))
                    domain.append("sdkhost.example");
                else
                {
                    try {
                        String host = Uri.parse(pay).getHost();
                        if (TextUtils.isEmpty(host) || !host.contains("."))
                            return pay;
                        // Drops everything up to and including the first dot of the host, keeping
                        // the parent domain.
                        domain.append(host.substring(host.indexOf(".") + 1, host.length()));
                    } catch (Exception e) {
                        domain.append("sdkhost.example");
                    }
                }
            }
            else
                domain.append("sdkhost.example");
        }
        // Only a null or empty pay value falls back to PAY_URL; any other value, even one too
        // short for domain extraction, is returned as given.
        return pay==null || "".equals(pay)?PAY_URL:pay;
    }

    /**
     * Like getSDKUrl and getCstUrl, this returns the built-in constant when the detail's value is
     * null or empty.
     */
    public String getReportUrl() {
        String report = packageDetailBean.getDomain().getReport();
        return report==null || "".equals(report)?REPORT_URL:report;
    }

    public String getSDKUrl() {
        String sdkUrl =  packageDetailBean.getDomain().getSdk();
        return sdkUrl==null || "".equals(sdkUrl)?SDK_URL:sdkUrl;
    }

    public String getCstUrl() {
        String cstUrl = packageDetailBean.getCsturl();
        return cstUrl==null || "".equals(cstUrl)?CST_URL:cstUrl;
    }
    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * When no data has been set, a new empty object is returned on each call, so changes made to
     * it are not kept.
     */
    public YLUserExtraData getYLUserExtraData() {
        if(mYLUserExtraData == null)
            return new YLUserExtraData();
        return mYLUserExtraData;
    }
    /**
     * A null or empty promotion id both come back as "".
     */
    public String getPromotionId() {
        if(this.promotionId!=null && this.promotionId.length()>0)
            return this.promotionId;
        else
            return "";
    }

    public void hideFloat() {
        if (floatLogoMenu != null) {
            floatLogoMenu.hide();
        }
    }

    public boolean isInitMediaSDK(String channel){
        // Only the six listed channels update the flag. Any other channel returns the value left
        // by the previous call, which is false initially. A null channel throws
        // NullPointerException, and so does a detail without the matched channel's entry.
        switch (channel) {
            case "jrtt":
                isInitMediaSDK = "sdk".equals(packageDetailBean.getJRTT().getReporttype());
                break;
            case "ks":
                isInitMediaSDK = "sdk".equals(packageDetailBean.getKS().getReporttype());
                break;
            case "baidu":
                isInitMediaSDK = "sdk".equals(packageDetailBean.getBaiDu().getReporttype());
                break;
            case "gdt":
                isInitMediaSDK = "sdk".equals(packageDetailBean.getGDT().getReporttype());
                break;
            case "uc":
                isInitMediaSDK = "sdk".equals(packageDetailBean.getUC().getReporttype());
                break;
            case "wechat":
                isInitMediaSDK = "sdk".equals(packageDetailBean.getWechat().getReporttype());
                break;
        }
        return isInitMediaSDK;
    }

    public void openUserCenter() {
        if (floatLogoMenu != null) {
            floatLogoMenu.openUserCenter();
        }
    }

    /**
     * The stored activity is what the no-argument showFloat uses.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setPackageDetailBean(PackageDetailBean packageDetailBean) {
        this.packageDetailBean = packageDetailBean;
    }

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        if (mYjCustomDialog != null) {
            mYjCustomDialog.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void setYLUserExtraData(YLUserExtraData data) {
        mYLUserExtraData = data;
    }

    public void showCustomDialog(Context context) {
        // Each call replaces mYjCustomDialog, so onActivityResult reaches only the latest
        // dialog.
        mYjCustomDialog = new CustomDialog(context);
        mYjCustomDialog.show();
    }

    /**
     * Does nothing until setActivity has been called.
     */
    public void showFloat() {
        if (mActivity != null)
            showFloat(mActivity);
    }

    public void showProgress(Activity activity){
        try{
            // A dialog that is not showing is replaced, so each request's dialog belongs to the
            // activity passed in. Any exception while creating or showing it is printed and swallowed.
            if(this.custProgressDialog==null || !custProgressDialog.isShowing())
            this.custProgressDialog = new LoadingDialog(activity, ResourceHelper.getInstance().getLayoutId("yj_LoginDialog"));
            custProgressDialog.show();

        }catch(Exception e){
            e.printStackTrace();

        }
    }

    public void showFloat(Activity activity) {
        // The menu is built once for each activity; later calls with it only re-show it. The click
        // listener is replaced on every call.
        if (floatLogoMenu == null || floatLogoMenu.activity != activity) {
            floatLogoMenu = new FloatLogoMenu(activity, activity);

        }
        // The lambda reads the floatLogoMenu field when clicked, so it opens the user centre of
        // whichever menu is current at that moment.
        floatLogoMenu.setOnClickListener(v -> floatLogoMenu.openUserCenter());

        floatLogoMenu.show();
    }



}
