/*
 * Shows the account-and-password login screen and routes its clicks: login, account or phone
 * registration, forgotten password, and a drop-down of earlier accounts loaded from AccountStore
 * at construction. A login either reuses a cached token when the password field holds the
 * "cipher_text" marker, or sends name and password through AccountRequester with this dialog as
 * listener; results arrive in onRequestResult, which passes them to the base class's
 * handleLoginResult. onCreateView binds every view by resource name and must run before onClick or
 * the popup, since both read those fields. getInstance keeps one shared dialog, rebuilt when the
 * host activity changes.
 */
package com.pridevio;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class AccountLoginDialog extends BaseLoginDialog implements View.OnClickListener {

    //账号输入框
    public EditText et_account;
    //密码输入框
    public EditText et_password;
    // 登录
    public Button bt_login;
    // 登录界面
    public View rl_login_view;
    // 注册按钮 phone
    public View tv_phone_reg;

    public View tv_account_reg;
    //账号输入框右边下拉箭头
    public View layout_account_more;

    public TextView forgetPassword;
    public CheckBox cb_autologin;
    public boolean isAutoLogin = true;
    public View layout_login_customer;
    public View layout_login_footer;
    //是否显示底部布局
    public boolean footViewShow = true;

    /**
     * Holds text given before the views exist; onCreateView copies it into the fields.
     */
    public String et_account_text;
    public String et_password_text;

    // 协议选择
    public CheckBox cb_agreement;

    /**
     * Shared dialog, replaced whenever getInstance is asked for a different host activity.
     */
    public static AccountLoginDialog INSTANCE;

    public CheckBox showpassword_checkbox;
    public ImageView btn_rightTopCancel;
    public static AccountLoginDialog getInstance(Context context) {
        // Compared by identity: the same activity object gets the existing dialog with its state,
        // while any other context gets a new one.
        if (INSTANCE == null || INSTANCE.getHostActivity() != context) {
            INSTANCE = new AccountLoginDialog(context);
        }
        return INSTANCE;
    }
    public AccountLoginDialog(Context context) {
        super(context);
        // Loaded once here, so accounts saved later appear in the drop-down only in a newly built
        // dialog.
        mLoginInfoList = AccountStore.getInstance(context).getAccountList();
    }

    /**
     * Null keeps the current text; otherwise the value is kept for onCreateView and also written
     * into the field at once if the view already exists.
     */
    public void setInitialAccount(String account) {
        if (account == null) {
            return;
        }
        et_account_text = account;
        if (et_account != null) {
            et_account.setText(account);
        }
    }



    /**
     * Same rule as setInitialAccount: null is ignored, and otherwise the value is kept and shown
     * at once when the field exists.
     */
    public void setInitialPassword(String password) {
        if (password == null) {
            return;
        }
        et_password_text = password;
        if (et_password != null) {
            et_password.setText(password);
        }
    }



    @Override
    public int getLayoutId() {
        // The layout is found by resource name through the base class, not by a generated id.
        return getLayoutResId("yl_login");
    }

    @Override
    public void setAccountInfo(String username, String password) {
        super.setAccountInfo(username, password);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_rightTopCancel) {
            dismiss();
        } else if (v == bt_login) {
            final String et_loginAccount = et_account.getText().toString();
            String et_loginPassword = et_password.getText().toString();
            hidePopup();
            // The marker stands in for the real password of an account saved after a token login
            // (see onRequestResult); when the field holds it, the cached user for this exact name
            // is tried first.
            if ("cipher_text".equals(et_loginPassword)) {
                LinkedHashMap<String, UserBean> userMap =
                    LocalCache.getUserMap(et_loginAccount);
                for (String key : userMap.keySet()) {

                }

                // 如果密码存在  自动登录
                if (userMap.size() > 0 && userMap.get(et_loginAccount) != null) {
                    AccountRequester accountRequester = new AccountRequester(getHostActivity());
                    accountRequester.setListener(this);
                    UserBean bean = userMap.get(et_loginAccount);
                    // When canRequest refuses, nothing is sent, but the return below still keeps
                    // the password path from running.
                    if (canRequest()) {
                        // Logs in with the saved token and uid instead of a password, reporting to
                        // the SDK callback.
                        accountRequester.loginWithToken(bean.getToken(),
                            bean.getUid(), YLManager.getInstance().sdkCallBack, 1);
                    }

                    // Returns whether or not the request was sent, so a cached account never
                    // reaches the password login.
                    return;
                }
            }
            // canRequest is checked first, so when it refuses, no input-error toast appears
            // either.
            if (canRequest() && validateInput(et_loginAccount, et_loginPassword)) {
                AccountRequester accountRequester = new AccountRequester(getHostActivity());
                accountRequester.setListener(this);
                accountRequester.login(et_loginAccount, et_loginPassword);
            }

        } else if (v == tv_account_reg) {
            dismiss();
            // The registration dialog comes from its per-activity getInstance, while the phone
            // dialog below is built fresh on each click.
            BaseAccountDialog dialog =
                RegisterByAccountDialog.getInstance(getHostActivity());
            dialog.setBackEnabled(false);
            dialog.show();
        } else if (v == tv_phone_reg) {
            dismiss();
            BaseAccountDialog dialog = new LoginDialog(getHostActivity());
            dialog.setBackEnabled(false);
            dialog.show();
        } else if (v == layout_account_more) {
            showHistoryPop();
        } else if (v == forgetPassword) {
            dismiss();
            ForgetPasswordDialog dialog = new ForgetPasswordDialog(getHostActivity());
            dialog.show();
        } else if (v == del_account_id) {
            // 清除输入内容
            et_account.setText("");
            et_password.setText("");
            del_account_id.setVisibility(View.GONE);
        } else if (v == del_password_id) {
            et_password.setText("");
            del_password_id.setVisibility(View.GONE);
        } else if (v == layout_login_view) {
            goBack();
        } else if (v == layout_login_customer) {

        } else {
            Log.i("YJLoginDialog", "handleAction default");
        }
    }

    @Override
    public void goBack() {
        // A parent dialog, if any, steps back first; the base class then handles this dialog.
        if (getParentDialog() != null) {
            getParentDialog().goBack();
        }
        super.goBack();
    }

    @Override
    public void onCreateView(View view) {
        // The argument passed to findCloseButton depends on whether a parent dialog exists; the
        // button may be missing from the layout, hence the null check.
        btn_rightTopCancel = (ImageView) findCloseButton(view,
            getParentDialog() != null ? -1 : -2);
        if (btn_rightTopCancel != null) {
            btn_rightTopCancel.setOnClickListener(this);
        }
        
        setTitleText(getStringResId("yj_account_login_text"));
        
        setBackVisible(!isRootDialog());

        // Views bound here without a null check are dereferenced at once, so the layout must
        // contain each of those ids or onCreateView throws.
        et_account = view.findViewById(
            getViewId("gr_account_login_account"));
        et_password = view.findViewById(
            getViewId("gr_account_login_password"));
        bt_login = view.findViewById(getViewId("gr_account_login_log"));
        bt_login.setOnClickListener(this);
        tv_account_reg = view.findViewById(getViewId("gr_account_reg"));
        tv_account_reg.setOnClickListener(this);

        tv_phone_reg = view.findViewById(getViewId("gr_phone_reg"));
        tv_phone_reg.setOnClickListener(this);

        layout_login_footer = view.findViewById(getViewId("yj_login_footer"));

        if (footViewShow) {
            layout_login_footer.setVisibility(View.VISIBLE);
        } else {
            layout_login_footer.setVisibility(View.GONE);
        }
        layout_account_more = view.findViewById(getViewId("gr_account_login_more"));
        layout_account_more.setOnClickListener(this);


        forgetPassword = view.findViewById(
            getViewId("gr_login_forget_password"));
        forgetPassword.setOnClickListener(this);

        cb_autologin = view.findViewById(getViewId("gr_cb_autologin"));

        layout_login_customer = view.findViewById(getViewId("yj_login_customer"));
        layout_login_customer.setOnClickListener(this);

        rl_login_view = view.findViewById(getViewId("gr_account_layout"));

        // Applies text set through setInitialAccount or setInitialPassword before the views
        // existed; null text leaves the field empty.
        et_account.setText(et_account_text);
        et_password.setText(et_password_text);
        // isAutoLogin starts true and this class never changes it, so the box starts checked
        // unless another caller changes the field first.
        cb_autologin.setChecked(isAutoLogin);
        del_account_id = view.findViewById(
            getViewId("gr_login_del_account"));
        del_password_id = view.findViewById(
            getViewId("gr_login_del_password"));
        del_account_id.setOnClickListener(this);
        del_password_id.setOnClickListener(this);
        //聚焦处理
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                final String input = et_account.getText().toString();
                hidePopup();
                if (hasFocus) {
                    if (!(input == null || input.equals(""))) {
                        del_account_id.setVisibility(View.VISIBLE);
                    }
                } else {
                    del_account_id.setVisibility(View.GONE);
                }
            }
        });

        // Same focus rule for the password field and its clear button.
        et_password.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                    final String input = et_password.getText().toString();
                    hidePopup();
                    if (hasFocus) {
                        if (!(input == null || input.equals(""))) {
                            del_password_id.setVisibility(View.VISIBLE);
                        }
                    } else {
                        del_password_id.setVisibility(View.GONE);
                    }
                }
            });

        showpassword_checkbox = view.findViewById(
            getViewId("gr_cbox_showpwd"));
        // The show-password box is optional in the layout; if it already starts checked, the
        // password shows as plain text from the start.
        if (showpassword_checkbox != null) {
            if (showpassword_checkbox.isChecked()) {
                et_password.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            showpassword_checkbox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                        boolean isChecked) {
                        // The visible-password variation shows the text, and switching back to
                        // TEXT_VARIATION_PASSWORD masks it again.
                        if (isChecked) {
                            et_password.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            et_password.setInputType((InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                        }
                    }
                });
        }

        // Called only after every view is bound, so the base class can use them.
        onViewsReady();

        // setCancelable(false) stops both the back key and an outside touch from cancelling the
        // dialog.
        if (!isDialogCancelable()) {
            setCancelable(false);
        }
    }

    @Override
    public void onRequestResult(int code, Object object) {
        // Code 100 saves the typed name with the marker instead of the real password as the single
        // saved account, so a later login start can fill the marker back in.
        if (code == 100) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setName(et_account.getText().toString());
            accountInfo.setPassword("cipher_text");
            PrefsHelper.saveAccount(YLManager.getInstance().getActivity(),
                accountInfo);
        }
        // Every code, 100 included, then goes on to the shared handling with the current field
        // texts.
        handleLoginResult(object, et_account.getText().toString(),
            et_password.getText().toString());
    }

    /**
     * 验证输入信息
     */
    public boolean validateInput(String username, String password) {

        /**
         * 验证账号
         */
        if (username == null || username.length() < 6
            || username.length() > 20) {
            // A name must be 6 to 20 characters inclusive: "abcde" (5) fails and "abcdef" passes;
            // the resource string gets 6 and 20 as its format arguments.
            ToastUtils.toastShow(getContext(),
                String.format(getResString("yj_grAcount_check"), 6, 20));
            return false;
        }

        /**
         * 验证密码是否为空
         */
        if (password == null || password.length() < 6) {
            // Only a minimum length of 6 is checked; the password has no upper limit.
            ToastUtils.toastShow(getContext(),
                String.format(getResString("yj_password_null"), 6));
            return false;
        }
        // 同意用户协议
        if (cb_agreement != null && (!cb_agreement.isChecked())) {
            // This check runs only when cb_agreement has been set to a box; while it is null,
            // agreement is not required.
            ToastUtils.toastShow(getContext(), "请阅读并同意用户协议");
            return false;
        }
        return true;
    }



    /**
     * Drops the popup object as well as hiding it, so the next showHistoryPop builds a new
     * PopupWindow around the existing list and adapter.
     */
    public final void hidePopup() {
        if (isPopupShowing && mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopupShowing = false;
        }
    }

    @Override
    public void dismiss() {
        // The popup is closed first, so it does not outlive the dialog's window.
        hidePopup();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackKey runs first, and the key is then still passed to the base handling, so it is
        // not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void onBackKey() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Tracks visibility apart from mPopupWindow, since a built popup can be hidden and shown
     * again.
     */
    public boolean isPopupShowing = false;
    //历史登录 弹出框
    public PopupWindow mPopupWindow;
    public ListView history_list;
    public ImageView del_account_id;
    public ImageView del_password_id;
    public HistoryAdapter historyAdapter;
    public View layout_login_view;
    public List<AccountInfo> mLoginInfoList;

    /**
     * Row holder stored as the row view's tag; setPosition sets its views' ids to the row
     * position.
     */
    public class LoginListItemHolder {

        public TextView historyAccountName;
        public ImageView ivSelected;

        public void setPosition(int position) {
            historyAccountName.setId(position);
            ivSelected.setId(position);
        }

    }

    public class HistoryAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public HistoryAdapter() {
            inflater = (LayoutInflater) getHostActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            Log.i("YJLoginDialog",
                "mLoginInfoList size:" + mLoginInfoList.size());
        }

        @Override
        public int getCount() {
            // The row count follows the list loaded at construction.
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate;
            LoginListItemHolder holder;

            // Read per position and captured by this row's click listener below.
            final String account =
                mLoginInfoList.get(position).getName();
            final String password =
                mLoginInfoList.get(position).getPassword();

            // A row is inflated only when no recycled view is offered; a recycled view brings its
            // holder back through the tag.
            if (convertView == null) {
                inflate = inflater.inflate(
                    getLayoutResId("yj_login_history_popup"), null);

                holder = new LoginListItemHolder();
                holder.historyAccountName =
                    inflate.findViewById(
                        getViewId("gr_history_account"));
                holder.ivSelected = inflate.findViewById(
                    getViewId("gr_account_is_select"));
                inflate.setTag(holder);
            } else {
                inflate = convertView;
                holder = (LoginListItemHolder) inflate.getTag();
            }
            if (holder != null) {
                inflate.setId(position);
                holder.setPosition(position);
                holder.historyAccountName.setText(account);
                // The tick marks the row whose name matches the account field at bind time.
                if (account.equals(et_account.getText().toString())) {
                    holder.ivSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.ivSelected.setVisibility(View.GONE);
                }

                // A new listener is set on each bind, so a recycled row fills in the account of
                // its current position, not the one it was created for.
                holder.historyAccountName.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 选择账号
                            mPopupWindow.dismiss();
                            et_account.setText(account);
                            et_account.clearFocus();
                            // Filling in a saved password hides the show-password box and checks
                            // it; the box's listener then switches the field to visible text.
                            if (showpassword_checkbox != null) {
                                showpassword_checkbox.setVisibility(
                                    View.INVISIBLE);
                                showpassword_checkbox.setChecked(true);
                            }

                            // The saved value may be the cipher_text marker, which sends the next
                            // login click down the cached-token path.
                            et_password.setText(password);
                            et_password.clearFocus();
                            // The popup was dismissed directly above, so the flag is reset here;
                            // mPopupWindow is kept, and the next arrow click shows it again.
                            isPopupShowing = false;
                            // Redraws the rows so the tick moves to the chosen account.
                            historyAdapter.notifyDataSetChanged();
                        }
                    });
            }

            return inflate;
        }
    }

    /**
     * 历史登录弹框
     */
    public final void showHistoryPop() {

        // With no saved accounts, the arrow click does nothing.
        if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
            return;
        }
        // The arrow toggles through three states: no popup yet, so build and show it; showing, so
        // hide it; built but hidden, so show it again.
        if (mPopupWindow == null) {
            if (historyAdapter == null) {
                historyAdapter = new HistoryAdapter();
                // 创建历史账号列表
                history_list = new ListView(getHostActivity());

                history_list.setAdapter(historyAdapter);

            }
            // The width is read from the login area at click time, after layout, and the popup
            // opens just below it.
            mPopupWindow = new PopupWindow(history_list,
                rl_login_view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.showAsDropDown(rl_login_view);
            isPopupShowing = true;
        } else if (isPopupShowing) {
            mPopupWindow.dismiss();
            isPopupShowing = false;
        } else if (!isPopupShowing) {
            mPopupWindow.showAsDropDown(rl_login_view);
            isPopupShowing = true;
        }

    }

    public interface LoginListener {

        class HistoryItemHolder {
            public ImageView ivSelected;
            public TextView historyAccountName;

            public HistoryItemHolder(LoginListener listener) {
            }

            public void setPosition(int position) {
                historyAccountName.setId(position);
                ivSelected.setId(position);
            }
        }
    }


    /**
     * 设置登录监听
     *
     */
    public void setOnClickLogin(LoginListener loginListener) {

    }

    public interface LoginCallback {
    }
}
