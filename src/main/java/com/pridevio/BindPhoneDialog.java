/*
 * Dialog for binding a phone number to the logged-in account or, with type unbind, for verifying
 * the current number before moving on. A tap on get-code validates the number and sends a
 * verification-code request with result code 222; a 200 reply disables the control and starts a
 * 60-second countdown that restores it. The bind button sends phone, code, the old mobile and
 * bindType through AccountPresenter with this dialog as its UserInfoListener, and dismiss cancels
 * the countdown.
 */
package com.pridevio;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.utils.ResourceUtils;

/**
 * 绑定手机对话框
 */
public class BindPhoneDialog extends BaseAccountDialog implements View.OnClickListener, UserInfoListener {
    public EditText etPhone;
    public EditText etCode;
    public Button btnBindPhone;
    public TextView tvGetCode;
    public View usercenterView;
    /*
    unbind：解绑
    bind：绑定
     */
    public String bindType = "";//不能为null
    public ResultCallback callback;
    public BindPhoneDialog(Context context) {
        super(context);
        // Not cancelable, so the back key and taps outside do not close it.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != countDownTimer)
            countDownTimer.cancel();
    }

    /**
     * Runs 60 s in 1 s ticks; it is created with the dialog but only started after a successful
     * code request.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60_000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //还剩下xx秒
            tvGetCode.setText(String.format(getResString("yj_retry_interval_text"),millisUntilFinished / 1_000));
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText(getStringResId("yj_get_verification_code_text"));
        }
    };

    public final boolean validatePhone(String phone){
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码不能为空");
            return false;
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }
        return true;
    }
    @Override
    public void onClick(View view) {
        if(view== usercenterView){
            YLManager.getInstance().openUserCenter();
            countDownTimer.cancel();
            dismiss();
        }else if(view== tvGetCode){

            String phone = etPhone.getText().toString().trim();
            if (!validatePhone(phone))
                return;

            // The code request carries result code 222, which onResult matches to start the
            // countdown.
            LoginRequester loginRequester = new LoginRequester(getHostContext());
            loginRequester.setListener(this);
            LoginMethod method = LoginMethod.CHANGE_PHONE;
            // Only "bind" sends BIND_PHONe; "unbind" and any other value send CHANGE_PHONE.
            if ("bind".equals(bindType)){
                method = LoginMethod.BIND_PHONe;
            }
            loginRequester.requestVerifyCode(222,LoginCredentials.MOBILE,method,phone);
            //发送验证码

        }else if(view== btnBindPhone){

            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (!validatePhone(phone))
                return;
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
                return;
            }

            //开始绑定手机号、更换手机号、解绑

            AccountPresenter request = new AccountPresenter();

            // In bind mode the current mobile is sent as the old number; in unbind mode an empty
            // string is sent.
            request.bindPhone(phone, code, ("bind".equals(bindType)? YLManager.getInstance().getUserBean().getMobile():""), bindType,this);

        }
    }
    @Override
    public void onFailure(String errorMsg) {
        Toast.makeText(activity,errorMsg, Toast.LENGTH_LONG).show();
    }
    @Override
    public int getLayoutId() {
        return getLayoutResId("yl_view_bindphone");
    }
    @Override
    public void initViews(View view) {
        setTitleText(getStringResId("yj_title_unbind_phone_text"));
        TextView et_account = view.findViewById(getViewId("gr_bindphone_tv_account_dialog"));
        tvGetCode = view.findViewById(getViewId("gr_getcode_forgetpwd_dialog"));
        etPhone = view.findViewById(getViewId("gr_bind_phone_dialog"));
        etCode = view.findViewById(getViewId("gr_code_bindphone_dialog"));
        btnBindPhone = view.findViewById(getViewId("gr_btn_bind_phone_dialog"));
        usercenterView = view.findViewById(getBackViewId());

        et_account.setText(YLManager.getInstance().getUserBean().getUsername());
        if(null != usercenterView) usercenterView.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnBindPhone.setOnClickListener(this);
        setBackVisible(!isRootDialog());
        initWindow();
    }

    /**
     * Binds a phone to an account that has none.
     */
    @Override
    public void show() {
        // The plain show opens bind mode with an empty anonymous ResultCallback.
        showForType("bind", new ResultCallback() {
        });
    }

    public void showForType(String type,ResultCallback callback){
        // super.show runs onCreate and initViews on the first display, so etPhone and btnBindPhone
        // exist before the switch below uses them.
        super.show();
        this.bindType = type;
        this.callback = callback;
        // A switch on a String throws NullPointerException for null, so type must not be null;
        // values other than unbind and bind change nothing.
        switch (type) {
            case "unbind"://解绑手机
                etPhone.setText(YLManager.getInstance().getUserBean().getMobile());
                etPhone.setFocusable(false);
                btnBindPhone.setText("下一步");
                break;
            case "bind"://绑定手机或更换手机
                etPhone.setHint(ResourceUtils.getIdentifier(getContext(),"string","xj_new_phone"));
                break;
        }
    }
    @Override
    public void onResult(int resultCode, Object object) {
        // The superclass closes the loading indicator first and shows the message of a 700 result.
        super.onResult(resultCode, object);
        BaseBean<UserBean> bean = (BaseBean<UserBean>) object;
        switch (resultCode){
            case 222:
                // 发送验证码
                if (bean!=null && bean.getCode() == 200) {
                    tvGetCode.setEnabled(false);
                    countDownTimer.start();
                }
                break;
            case 223:
                // 执行解绑回调
                if (bean!=null && bean.getCode() == 200){
                    // Clears the cached user's mobile once the server confirms the unbind with
                    // code 200.
                    YLManager.getInstance().getUserBean().setMobile("");

                    countDownTimer.cancel();
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText(getStringResId("yj_get_verification_code_text"));

                    Toast.makeText(activity,bean.getMsg(), Toast.LENGTH_SHORT).show();
                    dismiss();
                }else if(bean!=null){
                    Toast.makeText(activity,bean.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(activity,"解绑失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    public void onPhoneChanged(UserBean user) {
        // 执行绑定或换绑回调
        switch (bindType) {
            case "unbind":
                // In unbind mode the verified number is handed back to the caller through onPass.
                callback.onPass();
                break;
            case "bind":
                // 换绑成功提示
                YLManager.getInstance().getUserBean().setMobile(user.getMobile());
                Toast.makeText(activity, "换绑成功", Toast.LENGTH_LONG).show();
                break;
        }
        // Both branches end here, and dismiss also cancels the countdown.
        dismiss();
    }
}
