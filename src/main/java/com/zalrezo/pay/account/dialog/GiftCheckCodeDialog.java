/*
 * Shows a code image while a gift is being claimed, and submits the typed code with the gift id
 * through GiftManager. onCreate inflates the layout, binds the views, registers a GetCodeCallBack
 * on CallbackManager, and then requests the first code behind a progress dialog. That one callback
 * handles two kinds of reply. With isGetSuccess true, the string is split into characters and
 * drawn by the CheckView. With it false, the string is saved as the gift number, the gift is
 * marked as claimed, the detail dialog is refreshed, and this dialog is closed. setGiftInfo must
 * be called before a submit tap or a false reply, because both read giftInfo.
 */
package com.zalrezo.pay.account.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.callback.GetCodeCallBack;
import com.zalrezo.pay.manager.AccountRequestManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.GiftManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.widget.CheckView;
import com.zalrezo.pay.widget.CustomText;
import com.beltato.supersdk.utils.resloader.ReflectResource;

/**
 * 领取新手礼包时的请求验证码dialog
 *
 * @ClassName: GiftCheckCodeDialog
 * @Description: 领取新手礼包时的请求验证码dialog
 */
@SuppressLint("ValidFragment")
public class GiftCheckCodeDialog extends BaseNothingDialog implements
        View.OnClickListener {
    /**
     * 礼包实体类
     **/
    private GiftInfo giftInfo;
    /**
     * Holds "-1" until the first successful reply replaces it with the received code.
     */
    private String checkCode = "-1";
    private ImageView closeButton;
    private CustomText codeInput;
    private TextView submitButton;
    private CheckView refreshView;
    /**
     * Filled in the constructor and read only by initViews to pick the CheckView setting.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public GiftCheckCodeDialog(Context context) {
        super(context);
        // An Application context has no window, so its resource metrics are used. Any other
        // context is unwrapped to its Activity, and the metrics of that Activity's default display
        // are read instead.
        if (mContext instanceof Application) {
            displayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
        } else {
            findActivity(mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {// 关闭

            // 关闭进度条
            DialogManager.getInstance().closeProgressDialog();
            // 关闭验证码对话框
            DialogManager.getInstance().closeGiftPackageCheckCodeDialog();

        } else if (id == submitButton.getId()) { //提交

            // The gift id becomes a string by concatenation with "", and the typed code is trimmed
            // of surrounding whitespace before it is sent.
            GiftManager.getInstance().getGiftWithCode(mContext, "" + giftInfo.getGiftId(), codeInput.getText().toString().trim());

        } else if (id == refreshView.getId()) {// 刷新验证码
            // A refresh tap requests a new code behind a progress dialog; the reply arrives
            // through the callback registered in setListeners.
            DialogManager.getInstance().showProgressDialog("", mContext);
            AccountRequestManager.getInstance().requestCheckCode(mContext);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).
                getLayoutView("kp_bag_get_float");
        setContentView(contentView);
        initViews();
        setListeners();
        // The first code is requested only after setListeners, so the callback is already
        // registered when a reply comes back.
        requestCheckCode();
    }

    View contentView;

    private void setListeners() {
        refreshView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Replies from requestCheckCode and from getGiftWithCode both reach this dialog through
        // this callback.
        CallbackManager.getInstance().setGetCodeCallBack(new GetCodeCallBack() {

            @Override
            public void onRequestSuccess(String check_code, boolean isGetSuccess) {
                if (isGetSuccess) {
                    checkCode = check_code;
                    LogUtil.i(check_code);
                    DialogManager.getInstance().closeProgressDialog();
                    //加载验证码  --> 设置到图片上去
                    if (TextUtils.isEmpty(checkCode) || checkCode.length() == 0) {
                        return;
                    }
                    // Each character becomes its own one-character string, so "ab3" gives {"a",
                    // "b", "3"} for the CheckView.
                    String valida[] = new String[checkCode.length()];
                    for (int i = 0; i < checkCode.length(); i++) {
                        valida[i] = checkCode.substring(i, i + 1);
                    }
                    //设置验证码控件的值
                    refreshView.getValidataAndSetImage(valida);
                } else {
                    //领取礼包成功,刷新礼包详情界面并关闭验证码对话框
                    giftInfo.setGiftNo(check_code);
                    giftInfo.setIsGet(true);
                    DialogManager.getInstance().onRefershGetGiftDetailsDialog(mContext, giftInfo);
                    DialogManager.getInstance().closeGiftPackageCheckCodeDialog();
                }
            }


            @Override
            public void onRequestFailure() {
                // A failure only closes the progress dialog; the current image and this dialog
                // both stay.
                DialogManager.getInstance().closeProgressDialog();
            }
        });
    }

    private void initViews() {
        closeButton = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_close_check_code_iv");
        codeInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_checkcode_input_et");
        submitButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_submit_code_tv");

        refreshView = (CheckView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "kp_check_gift_code_refresh_tv");
        // Below 300 dpi the value 300 is passed to settingCheckView, and at 300 dpi or more the
        // value 1500 is passed; both calls use black and an opaque grey of 153, 153, 153.
        if (displayMetrics.densityDpi < 300) {
            refreshView.settingCheckView(Color.BLACK, 300, Color.argb(
                    255, 153, 153, 153));
        } else {
            refreshView.settingCheckView(Color.BLACK, 1500, Color.argb(
                    255, 153, 153, 153));
        }

    }

    /**
     * 查找上下文所属的Activity
     */
    private Activity findActivity(Context context) {
        // Follows getBaseContext through nested ContextWrappers until it reaches an Activity. It
        // returns null for a null context or for a chain that ends without an Activity.
        return context == null ? null : (context instanceof Activity ? (Activity) context : (context instanceof ContextWrapper ? this.findActivity(((ContextWrapper) context).getBaseContext()) : null));
    }

    /**
     * 请求验证码
     */
    private void requestCheckCode() {
        DialogManager.getInstance().showProgressDialog("", mContext);
        AccountRequestManager.getInstance().requestCheckCode(mContext);
    }

    /**
     * 设置礼包信息
     *
     * @param giftInfo
     */
    public void setGiftInfo(GiftInfo giftInfo) {
        // Must be set before the user can submit or a claim reply can arrive, because both paths
        // dereference giftInfo.
        this.giftInfo = giftInfo;
    }


}
