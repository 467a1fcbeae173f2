/*
 * Collects an email address for account recovery and hands it to AccountRequestManager.
 * onCreateView inflates the layout and binds the views. initListener wires the close, commit and
 * optional top close buttons, and onClick sends each tap either to phone login or to submitEmail.
 * The address typed at commit is kept in a field, so onEmailResult can close the progress dialog
 * and pass that same address to the success dialog. Cancelling is allowed only when
 * KP_FLB_LOGIN_CANCEL is set, and it then acts like a tap on close.
 */
package com.zalrezo.pay.account.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AccountRequestManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

/**
 * 校验邮箱
 *
 * @ClassName: CheckEmailDialog
 * @Description: 校验邮箱
 */
@SuppressLint("ValidFragment")
public class CheckEmailDialog extends BaseBlurDialog implements OnClickListener {

    private CustomText emailInput;
    private TextView commitButton;
    private TextView closeButton;

    /**
     * Set on every commit tap, before validation, and read again by onEmailResult when the result
     * arrives.
     */
    private String email;
    private View contentView;

    public CheckEmailDialog(Context context) {
        super(context);
    }

    private void initViews() {
        closeButton = (TextView) ReflectResource.getInstance(mContext).
                getWidgetView(contentView, "beltato_float_close");
        emailInput = (CustomText) ReflectResource.getInstance(mContext).
                getWidgetView(contentView, "beltato_check_email_ed");
        commitButton = (TextView) ReflectResource.getInstance(mContext).
                getWidgetView(contentView, "beltato_check_email_commit");
        // Spaces are filtered out as they are typed, so they never reach the email check.
        CheckUtil.inputFilterSpace(emailInput);

    }

    @Override
    public void initListener() {
        // closeButton and contentView are dereferenced below, so this relies on onCreateView
        // having already run initViews.
        super.initListener();
        closeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        View btn_close = ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_btn_close");
        // The top close button is shown only when both flags are true; otherwise it is hidden and
        // gets no listener.
        if (PayConstants.KP_TT_LOGIN_CLOSE_BTN && PayConstants.KP_FLB_LOGIN_CANCEL) {
            btn_close.setVisibility(View.VISIBLE);
            btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing null sends the tap through the same cancel path the system back key
                    // uses.
                    onCancel(null);
                }
            });
        } else {
            btn_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(PayConstants.KP_FLB_LOGIN_CANCEL) {
            // A simulated close tap, so cancelling takes the close branch of onClick: this dialog
            // is closed and phone login is opened.
            closeButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {
            // '关闭'按钮，切换到手机号登录
            DialogManager.getInstance().closeFindAccountToEmailDialog();
            UserUtil.userloginByTel(mContext);
        } else if (id == commitButton.getId()) {
            // 通过邮箱找回账号
            email = emailInput.getText().toString();
            submitEmail(email);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_pay_account_check_email_layout");
        initViews();
        // With the flag off, the back key and outside touches cannot dismiss the dialog, which
        // matches the hidden top close button.
        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
        return contentView;
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        commitButton.setOnClickListener(null);
    }

    /**
     * 提交邮箱
     *
     * @param email
     */
    private void submitEmail(String email) {
        // Invalid input stops here with a toast, so no progress dialog opens and no request is
        // sent.
        if (!CheckUtil.checkEmailValid(email)) {
            ToastUtil.showToast("请输入正确的邮箱", mContext);
            return;
        }
        DialogManager.getInstance().showProgressDialog("", mContext);
        AccountRequestManager.getInstance().findAccountByEmail(mContext, email);
    }

    public void onEmailResult(boolean isSuc) {
        // The progress dialog opened in submitEmail is closed on both outcomes; on failure this
        // dialog just stays open for another try.
        DialogManager.getInstance().closeProgressDialog();
        if (isSuc) {
            DialogManager.getInstance().showFindAccountSuccessDialog(mContext, email);
        }
    }
}
