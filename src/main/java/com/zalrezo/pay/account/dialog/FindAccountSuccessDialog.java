/*
 * Shows the account found by the email lookup and lets the user repeat the request or go back to
 * phone login. setUsername must be called before onCreateView, because initViews copies the value
 * into the label once and never reads it again. Tapping the complete button starts the
 * TimeTextView countdown and calls findAccountByEmail again with the same stored value.
 * updateCountdown(false) ends that countdown early. Cancelling follows the other account dialogs:
 * it is allowed only when KP_FLB_LOGIN_CANCEL is set, and it is then treated as a tap on close.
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
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.TimeTextView;
import com.beltato.supersdk.utils.resloader.ReflectResource;

/**
 * 找回账号成功的dialog
 *
 * @ClassName: FindAccountSuccessDialog
 * @Description: 找回账号成功的dialog
 */
@SuppressLint("ValidFragment")
public class FindAccountSuccessDialog extends BaseBlurDialog implements OnClickListener {

    private TimeTextView completeButton;


    private TextView closeButton;

    private TextView usernameText;

    /**
     * Holds the string passed to setUsername; it is both displayed and sent as the email argument
     * when the lookup is repeated.
     */
    private String username;

    private View contentView;

    @SuppressLint("ValidFragment")
    public FindAccountSuccessDialog(Context context) {
        super(context);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void initListener() {
        super.initListener();
        closeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        View btn_close = ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_btn_close");
        // Both flags must be true for the top close button to appear; otherwise it stays hidden
        // and has no listener.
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
            // A simulated close tap, so a cancel closes this dialog and switches to phone login.
            closeButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the close button, including the complete button, falls into the else
        // branch.
        if (v.getId() == closeButton.getId()) {
            // 返回登录，切换到手机号登录界面
            DialogManager.getInstance().closeFindAccountSuccessDialog();
            UserUtil.userloginByTel( mContext);
        } else {
            // The countdown starts before the request is sent, so the button shows progress right
            // away.
            completeButton.beginRun();
            AccountRequestManager.getInstance().findAccountByEmail(mContext, username);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_pay_find_account_success_layout");
        initViews();
        // Back key and outside touches dismiss this dialog only when the cancel flag is set.
        setCancelable(PayConstants.KP_FLB_LOGIN_CANCEL);
        return contentView;
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        completeButton.setOnClickListener(null);
    }

    private void initViews() {
        closeButton = (TextView) ReflectResource.getInstance(mContext).
                getWidgetView(contentView, "beltato_float_close");
        usernameText = (TextView) ReflectResource.getInstance(mContext).
                getWidgetView(contentView, "beltato_pay_find_success_username");
        completeButton = (TimeTextView) ReflectResource.getInstance(mContext).
                getWidgetView(contentView, "beltato_pay_find_success_complete_bt");
        //初始化dialog的时候执行
        //当倒计时结束的时候，设置一个样式
        usernameText.setText(username);
        // The text the button shows when its countdown finishes comes from a string resource.
        completeButton.setLoadingOverText(ReflectResource.getInstance(mContext).
                getString("kp_btn_relogin"));
        completeButton.setIsRefreshCanvas(false);
    }

    public void updateCountdown(boolean isSucess) {
        // A successful result leaves the countdown running to its end; only a failure switches the
        // button to its finished state at once.
        if (!isSucess) {
            //直接设置为结束样式
            completeButton.stopRun();
        }
    }

}
