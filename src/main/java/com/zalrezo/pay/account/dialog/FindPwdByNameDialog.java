/*
 * Asks for an account name to start password recovery, and offers a switch to phone recovery or a
 * return to name login. onCreateView inflates the layout and binds the views, initListener wires
 * the buttons, and onClick dispatches each tap by view id. A non-empty name opens a progress
 * dialog and calls findPassword with 0, the name and 13; the phone dialog uses 1, the number and
 * 12 for the same call. Cancel handling matches the other account dialogs: it runs only when
 * KP_FLB_LOGIN_CANCEL is set, and it then acts like a close tap.
 */
package com.zalrezo.pay.account.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 通过账号找回密码
 *
 * @ClassName: FindPwdByNameDialog
 * @Description: 通过账号找回密码的
 */
@SuppressLint("ValidFragment")
public class FindPwdByNameDialog extends BaseBlurDialog implements
        OnClickListener {

    private CustomText usernameInput;
    private TextView nextButton;
    private TextView closeButton;
    private TextView phoneSwitchButton;

    private View contentView;

    @SuppressLint("ValidFragment")
    public FindPwdByNameDialog(Context context) {
        super(context);
    }

    private void initViews() {
        usernameInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "pay_find_pswd_username_et");
        closeButton = (TextView) ReflectResource.getInstance(mContext)
                    .getWidgetView(contentView, "beltato_float_close");
        nextButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_findpwd_next_bt");
        phoneSwitchButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "pay_user_phone_find");
        // Spaces are blocked while typing, so the name is submitted without them.
        CheckUtil.inputFilterSpace(usernameInput);
    }

    @Override
    public void initListener() {
        // The buttons bound in initViews are used here, so onCreateView must have run first.
        super.initListener();
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneSwitchButton.setOnClickListener(this);
        View btn_close = ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_btn_close");
        // The top close button is visible and active only when both flags are true.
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
        if (PayConstants.KP_FLB_LOGIN_CANCEL) {
            // The simulated close tap runs the close branch of onClick, which opens name login.
            closeButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This check is a separate if, not part of the chain below. After it runs, the id is still
        // compared with the switch and next buttons, and for the close id neither of those
        // matches.
        if (id == closeButton.getId()) {// 关闭
            // 点击返回，回到通过昵称登录
            UserUtil.userloginByName(mContext);
        }
        if (id == phoneSwitchButton.getId()) {
            // 切换找回密码方式
            DialogManager.getInstance().showFindPwdByPhoneDialog(mContext);
        } else if (id == nextButton.getId()) {// 下一步

            // 通过账号找回密码
            String account = usernameInput.getText().toString();
            // 提交 ，校验用户名
            submitFindByName(account);
        }
    }

    // 输入用户名点击【下一步】
    private void submitFindByName(String account) {
        // TextUtils.isEmpty treats both null and "" as empty. Nothing else is checked, so any
        // other non-empty name is sent as typed.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_account_is_null"), mContext);
            return;
        }
        // The progress dialog shows an empty message, unlike the phone dialog, which shows a
        // resource string.
        DialogManager.getInstance().showProgressDialog("", mContext);
        // The arguments are 0, the account and 13 here; FindPwdByPhoneDialog calls the same method
        // with 1, the phone number and 12.
        AccountRequestManager.getInstance().findPassword(mContext, 0, account, 13);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView =  ReflectResource.getInstance(mContext).getLayoutView("kp_pay_find_pwd_by_name_layout");
        initViews();
        // With KP_FLB_LOGIN_CANCEL off, the back key cannot close this dialog.
        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
        return contentView;
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        phoneSwitchButton.setOnClickListener(null);
    }

}
