package com.pridevio;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Login-flow dialog: title-bar back and close, inputs with a clear icon and a validity flag.
 * Subclasses give their layout and views through getLayoutId/onCreateView and their results
 * through onRequestResult, or override the BaseAccountDialog names directly.
 */
public abstract class BaseLoginDialog extends BaseAccountDialog implements View.OnClickListener {

    public View backView;
    public View closeView;
    // Set only by a dialog opened on top of another login dialog
    public BaseLoginDialog parentDialog;
    // input -> its clear icon
    public Map<EditText, ImageView> clearIcons = new HashMap<>();
    // input -> false while its content is invalid
    public Map<EditText, Boolean> inputValid = new HashMap<>();

    public BaseLoginDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(View view) {
        backView = view.findViewById(getBackViewId());
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        closeView = findCloseButton(view, 0);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this);
        }
        setBackVisible(!isRootDialog());
        onCreateView(view);
    }

    public void onCreateView(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            goBack();
        } else if (v == closeView) {
            dismiss();
        }
    }

    @Override
    public void onResult(int code, Object object) {
        onRequestResult(code, object);
    }

    public void onRequestResult(int code, Object object) {
        super.onResult(code, object);
    }

    public boolean validate() {
        return true;
    }

    public void checkInput(EditText editText) {
    }

    public void onEmptyInput(EditText editText) {
    }

    /**
     * The clear icon shows while the input has text; losing focus or typing re-checks the input.
     */
    public void addInputWatcher(EditText editText, ImageView clearIcon) {
        clearIcons.put(editText, clearIcon);
        editText.addTextChangedListener(new PrefsHelper.InputWatcher(editText, this));
        editText.setOnFocusChangeListener(new FocusListener(this));
    }

    public void onInputBlurred(EditText editText) {
        checkInput(editText);
    }

    public void onInputEmptied(EditText editText) {
        clearIcons.get(editText).setVisibility(View.GONE);
        onEmptyInput(editText);
    }

    public static void onInputChanged(BaseLoginDialog dialog, EditText editText) {
        dialog.clearIcons.get(editText).setVisibility(View.VISIBLE);
        dialog.checkInput(editText);
    }

    public void markInputValid(boolean valid, EditText editText) {
        inputValid.put(editText, valid);
    }

    public boolean isInputValid(EditText editText) {
        return !Boolean.FALSE.equals(inputValid.get(editText));
    }

    public String getPasswordInvalidTip() {
        return String.format(getResString("yj_password_invalid_tip"), 6, 18);
    }

    public String getConfirmEmptyTip() {
        return getResString("yj_confirm_password_empty_tip");
    }

    public String getConfirmInvalidTip() {
        return getResString("yj_confirm_password_invalid_tip");
    }

    public BaseLoginDialog getParentDialog() {
        return parentDialog;
    }

    public void goBack() {
        dismiss();
    }

    /**
     * The title bar's close icon, or null; every mode gives the same icon.
     */
    public View findCloseButton(View root, int mode) {
        return root.findViewById(getViewId("yj_iv_close"));
    }

    public void onViewsReady() {
    }

    public boolean isDialogCancelable() {
        return false;
    }

    public boolean canRequest() {
        return true;
    }

    public void setAccountInfo(String username, String password) {
    }

    public void onShow() {
    }

    /**
     * A user means login or registration succeeded: close the loading dialog and this one.
     */
    public void handleLoginResult(Object result, String account, String password) {
        if (result instanceof UserBean) {
            YLManager.getInstance().dismissProgress();
            dismiss();
        } else {
            ToastUtils.toastShow(getContext(), getResString("yj_login_failed_text"));
        }
    }

    public void onRegisterResult(Object result, String account, String password) {
        handleLoginResult(result, account, password);
    }
}
