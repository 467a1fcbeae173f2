/*
 * Asks for a phone number to start password recovery, with a switch to name recovery and a return
 * to phone login. The lifecycle matches the name dialog: onCreateView inflates the layout and
 * binds the views, initListener wires them, and onClick dispatches by view id. A number that
 * passes CheckUtil.isPhoneNumberValid opens a progress dialog with a waiting message and calls
 * findPassword with 1, the number and 12. Cancelling is possible only when KP_FLB_LOGIN_CANCEL is
 * set, and it is turned into a tap on the close button.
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
 * 通过手机号找回密码
 *
 * @ClassName: FindPwdByPhoneDialog
 * @Description: 通过手机号找回密码
 */
@SuppressLint("ValidFragment")
public class FindPwdByPhoneDialog extends BaseBlurDialog implements
        OnClickListener {


    private CustomText phoneInput;
    private TextView nextButton;
    private TextView closeButton;
    private TextView nameSwitchButton;
    private View contentView;
    public FindPwdByPhoneDialog(Context context) {
        super(context);
    }

    private void initViews() {
        phoneInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "pay_find_pswd_phone_et");
        closeButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_float_close");
        nextButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_findpwd_next_bt");
        nameSwitchButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "user_username_find");

        // Spaces cannot be typed, so the validity check sees the number without them.
        CheckUtil.inputFilterSpace(phoneInput);

    }

    @Override
    public void initListener() {
        // Views bound in initViews are dereferenced here, so onCreateView must have run before
        // this.
        super.initListener();
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nameSwitchButton.setOnClickListener(this);
        View btn_close = ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_btn_close");
        // Shown and wired only when both flags are true; otherwise the top close button is hidden.
        if (PayConstants.KP_TT_LOGIN_CLOSE_BTN && PayConstants.KP_FLB_LOGIN_CANCEL) {
            btn_close.setVisibility(View.VISIBLE);
            btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // A cancel is turned into a close tap, which opens phone login.
            closeButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This check is a separate if, so the id is then compared against the switch and next
        // buttons too; for the close id neither matches.
        if (id == closeButton.getId()) {
            // 点击返回,切换到电话登录
            UserUtil.userloginByTel(mContext);
        }
        if (id == nameSwitchButton.getId()) {
            // Switches to the account-name version of password recovery.
            DialogManager.getInstance().showFindPwdByNameDialog(mContext);
        } else if (id == nextButton.getId()) {

            // 通过手机号找回密码
            String phone = phoneInput.getText().toString();

            // 提交数据
            submitFindByPhone(phone);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_pay_find_pwd_by_tele_layout");
        initViews();
        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
        return contentView;
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        nameSwitchButton.setOnClickListener(null);

    }

    /**
     * 电话找回密码
     *
     * @param phone
     */
    private void submitFindByPhone(String phone) {
        // The phone check is left to CheckUtil; a failed check shows a resource toast and sends
        // nothing.
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_check_tel_valid"), mContext);
            return;
        }
        // The progress dialog shows a waiting message from string resources while the request
        // runs.
        DialogManager.getInstance().showProgressDialog(
                ReflectResource.getInstance(mContext).getString("beltato_get_binging_info_waiting"),
                mContext);
        // Mode 1 and trailing 12 here, against 0 and 13 in FindPwdByNameDialog.
        AccountRequestManager.getInstance().findPassword(mContext, 1, phone, 12);

    }

}
