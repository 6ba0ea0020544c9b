/*
 * Side-docked user center that lists account actions in a RecyclerView. initViews binds the views,
 * docks the window to the start edge in fullscreen and calls populateItems. populateItems builds
 * the item list from package flags and attaches an adapter whose click handler dispatches on the
 * item title to open the matching dialog, usually dismissing this one. The bottom button switches
 * accounts, and all state is read from the YLManager singleton's user and package beans.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserCenterItem;
import com.pridevio.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCenterDialog extends BaseAccountDialog implements View.OnClickListener {
    public RecyclerView recyclerView;
    public List<UserCenterItem> userCenterItems;
    public TextView accountText;
    public Button switchAccountButton;


    /**
     * The back key and touches outside both close the center.
     */
    public UserCenterDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }



    /**
     * Opens BindPhoneDialog for the given type. Each time its check passes, another round starts
     * with type bind, so an unbind request continues as unbind, then bind.
     */
    public final void runVerification(String category) {
        new BindPhoneDialog(context).showForType(category, new ResultCallback() {
            @Override
            public void onPass() {
                runVerification("bind");
            }
        });
    }


    /**
     * Picks the layout from the orientation of the manager's activity rather than this dialog's
     * context. Only landscape gets the landscape layout; any other orientation gets the portrait
     * one.
     */
    @Override
    public int getLayoutId() {
        Activity activity = YLManager.getInstance().getActivity();
        Configuration config = activity.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 判断是否为横屏
            return getLayoutResId("yj_usercenter_gridview_dialog_landscape");
        } else {
            return getLayoutResId("yj_usercenter_gridview_dialog");
        }
    }

    /**
     * Only switchAccountButton is registered with this listener, so any click here means switch account.
     */
    @Override
    public void onClick(View v) {
        // The cast requires the dialog to have been built with an Activity context.
        YJAPI.getInstance().switchAccount((Activity) context);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds five to seven items in a fixed order. Auth type 3 hides real-name, and the rebind and
     * service items appear only when their flags are exactly the string 1. For example, auth type
     * 3 with show_unbind 0 and show_service 1 yields info, bind, service, reset password and
     * delete account.
     */
    public final void populateItems() {

        accountText.setText("账号：" + YLManager.getInstance().getUserBean().getUsername());
        userCenterItems = new ArrayList<>();
        userCenterItems.add(new UserCenterItem("我的信息", ResourceHelper.getInstance(context).getDrawableId("xj_flaot_item_user_data")));
        if (YLManager.getInstance().getPackageDetailBean().getAuthtype() != 3) {
            userCenterItems.add(new UserCenterItem("实名认证", ResourceHelper.getInstance(context).getDrawableId("xj_flaot_item_idcard")));
        }
        userCenterItems.add(new UserCenterItem("绑定手机", ResourceHelper.getInstance(context).getDrawableId("xj_flaot_item_bind_phone")));
        if (YLManager.getInstance().getPackageDetailBean().getShow_unbind().equals("1")) {
            userCenterItems.add(new UserCenterItem("换绑手机", ResourceHelper.getInstance(context).getDrawableId("xj_flaot_item_unbind_phone")));
        }

        if (YLManager.getInstance().getPackageDetailBean().getShow_service().equals("1")) {
            userCenterItems.add(new UserCenterItem("客服", ResourceHelper.getInstance(context).getDrawableId("xj_flaot_item_kefu")));
        }
        userCenterItems.add(new UserCenterItem("重置密码", ResourceHelper.getInstance(context).getDrawableId("xj_flaot_item_re_pwd")));

        userCenterItems.add(new UserCenterItem("注销账号", ResourceHelper.getInstance(context).getDrawableId("xj_account_cancellation")));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        UserCenterAdapter userCenterAdapter = new UserCenterAdapter(getHostActivity(), userCenterItems, new ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Dispatch compares titles, not positions, so hidden items don't shift the
                // handlers, but each title here must match its list entry exactly.
                if (userCenterItems.get(position).mTitle.equals("我的信息")) {
                    UserInfoDialog userInfoDialog = new UserInfoDialog(context);
                    userInfoDialog.show();
                    userInfoDialog.setInfo("账号:" + YLManager.getInstance().getUserBean().getUsername(),
                            "id:" + YLManager.getInstance().getUserBean().getUid());
                    dismiss();

                } else if (userCenterItems.get(position).mTitle.equals("实名认证")) {
                    int isAuth = YLManager.getInstance().getUserBean().getIsauth();
                    // Unverified users get AuthDialog over this center, which stays open; its
                    // first option is false only for auth type 1. Verified users see their stored
                    // name and card instead.
                    if (isAuth != 1) {
                        AuthDialog authDialog = new AuthDialog();
                        int authType = YLManager.getInstance().packageDetailBean.getAuthtype();
                        authDialog.setAuthOptions(authType == 1 ? false : true, -1, false);
                        authDialog.show(YLManager.getInstance().getActivity());
                    } else {
                        RealNameDialog realNameDialog = new RealNameDialog(context);
                        realNameDialog.show();
                        realNameDialog.setRealNameInfo(YLManager.getInstance().getUserBean().getAuth().getRealname(),
                                YLManager.getInstance().getUserBean().getAuth().getCard());
                        dismiss();
                    }

                }else if(userCenterItems.get(position).mTitle.equals("绑定手机")){
                    // A phone counts as bound when getMobile is non-null and non-empty; binding is
                    // refused in that case.
                    if (YLManager.getInstance().getUserBean().getMobile() != null &&
                    !YLManager.getInstance().getUserBean().getMobile().equals("")) {
                        Toast.makeText(context,"该账号已绑定手机", Toast.LENGTH_SHORT).show();
                    } else {
                        new BindPhoneDialog(context).show();
                        dismiss();
                    }
                }else if(userCenterItems.get(position).mTitle.equals("换绑手机")){
                    // Rebinding requires a bound phone and starts with the unbind verification.
                    if (YLManager.getInstance().getUserBean().getMobile() != null &&
                    !YLManager.getInstance().getUserBean().getMobile().equals("")) {
                        runVerification("unbind");
                        dismiss();
                    } else {
                        Toast.makeText(context,"该账号没绑定手机", Toast.LENGTH_SHORT).show();
                    }
                }else if(userCenterItems.get(position).mTitle.equals("客服")){
                    YLManager.getInstance().showCustomDialog(context);
                    dismiss();
                }else if(userCenterItems.get(position).mTitle.equals("重置密码")){
                    new ChangePasswordDialog(context).show();
                    dismiss();
                }else if(userCenterItems.get(position).mTitle.equals("注销账号")){
                    // Shown with the yj_common_dialog style, resolved by name at runtime.
                    new CancelAccountDialog(context, ResourceUtils.getIdentifier(context, "style", "yj_common_dialog")).show();
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(userCenterAdapter);

    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(getViewId("rv_usercenter_view"));
        accountText = view.findViewById(getViewId("gr_tv_account"));
        switchAccountButton = view.findViewById(getViewId("btn_user_center_exit_login"));

        switchAccountButton.setOnClickListener(this);
        // Docks the window to the start edge and hides the status bar while the center is open.
        getWindow().setGravity(Gravity.START);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs last because it writes to accountText and recyclerView, which are bound just above.
        populateItems();
    }
}
