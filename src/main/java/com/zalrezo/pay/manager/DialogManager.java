/*
 * Process-wide holder of the SDK's dialogs. Each show method first closes the earlier dialog of
 * its kind, so at most one of each is open. Fields are cleared on close, which lets
 * AccountRequestManager tell which find-account dialog is waiting by testing them for null.
 * Fragment dialogs go through the activity's FragmentManager, tagged with their class's simple
 * name. The class also keeps advert lists and register statuses for other screens to read.
 */
package com.zalrezo.pay.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.account.dialog.CheckEmailDialog;
import com.zalrezo.pay.account.dialog.FindAccountSuccessDialog;
import com.zalrezo.pay.account.dialog.FindPwdByNameDialog;
import com.zalrezo.pay.account.dialog.FindPwdByPhoneDialog;
import com.zalrezo.pay.account.dialog.GiftCheckCodeDialog;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.AdvertResult;

import java.util.ArrayList;

/**
 * Shows the SDK's dialogs, one instance of each, and the progress dialog.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private ProgressDialog progressDialog;
    private Dialog loginDialog;
    /**
     * Package-private so AccountRequestManager can route the find-account answer; it is non-null
     * only while the email dialog is shown.
     */
    CheckEmailDialog checkEmailDialog;
    /**
     * Non-null while the find-account success dialog is open, and it takes precedence when a
     * find-account answer arrives.
     */
    FindAccountSuccessDialog findAccountSuccessDialog;
    private FindPwdByNameDialog findPwdByNameDialog;
    private FindPwdByPhoneDialog findPwdByPhoneDialog;
    private GiftCheckCodeDialog giftCheckCodeDialog;

    private ArrayList<AdvertResult> accountCenterAdverts;
    private ArrayList<AdvertResult> accountCenterIssueAdverts;
    private int registerByNameStatus;
    private String registerCode;
    private int registerByTelStatus;

    public static DialogManager getInstance() {
        return instance;
    }

    public void showProgressDialog(String msg, Context context) {
        // Only one progress dialog is tracked, so an open one is dismissed before a new one takes
        // the field.
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        // Not cancellable, so it stays until closeProgressDialog is called, for example by
        // findPassword's callback.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The small login dialog: account, password and a login button; type 1 logs in by phone,
     * 2 by name.
     */
    public void showLoginDialog(final Context context, final int type) {
        // Closes both find-password forms so the login dialog never shows on top of one.
        closeFindPwdDialogs();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText accountInput = new EditText(context);
        // Type 1 asks for a phone number; any other value, 2 included, asks for an account name.
        accountInput.setHint(type == 1 ? "手机号" : "账号");
        final EditText passwordInput = new EditText(context);
        passwordInput.setHint("密码");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(accountInput);
        layout.addView(passwordInput);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("登录")
                .setView(layout)
                .setPositiveButton("登录", null)
                .show();
        loginDialog = dialog;
        // The listener is set on the button after show, because getButton has no button before
        // then, and a builder-set listener would always dismiss, whereas this one keeps the dialog
        // open when the account is empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_msg_account_is_null"), context);
                    return;
                }
                dialog.dismiss();
                // Cleared once dismissed, so the next showLoginDialog has nothing stale to
                // dismiss.
                loginDialog = null;
                // The password is passed untrimmed, unlike the account.
                LoginFlowManager.getInstance().login(context, account, passwordInput.getText().toString(), type);
            }
        });
    }

    public void showRegisterSuccessDialog(final Context context, final String username, final String password) {
        new AlertDialog.Builder(context)
                .setTitle("注册成功")
                .setMessage("账号：" + username + "\n密码：" + password)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs in with the new name and password as type 2, the by-name login.
                        LoginFlowManager.getInstance().login(context, username, password, 2);
                    }
                })
                .show();
    }

    /**
     * Lists the login adverts; closing the list continues the login flow.
     */
    public void showAdvertDialog(final Context context, ArrayList<AdvertResult> adverts) {
        // Advert names become the list items; an empty list still shows the dialog, and closing it
        // still continues the flow.
        String[] names = new String[adverts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = adverts.get(i).getAdname();
        }
        new AlertDialog.Builder(context)
                .setTitle("活动")
                .setItems(names, null)
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Fires however the dialog closes, by the close button or by back, so the
                    // login flow continues in every case.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LoginFlowManager.getInstance().continueFlow(context, "");
                    }
                })
                .show();
    }

    public void showBindingHomeDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("绑定账号")
                .setMessage("为了账号安全，请绑定手机号或邮箱")
                .setPositiveButton("知道了", null)
                .show();
    }

    public void refreshAccountCenterDialogAdvert(ArrayList<AdvertResult> adverts) {
        // Kept as passed, with no copy, for the account center to read later.
        accountCenterAdverts = adverts;
    }

    public ArrayList<AdvertResult> getAccountCenterAdverts() {
        return accountCenterAdverts;
    }

    public void refreshAccountCenterIssueAdvert(ArrayList<AdvertResult> adverts) {
        accountCenterIssueAdverts = adverts;
    }

    public ArrayList<AdvertResult> getAccountCenterIssueAdverts() {
        return accountCenterIssueAdverts;
    }

    /**
     * Status of the register-by-name form: 0 failed, 2 registered, 3 too often (with a check code).
     */
    public void refreshRegisterByNameStatus(int status, String code) {
        registerByNameStatus = status;
        registerCode = code;
    }

    public int getRegisterByNameStatus() {
        return registerByNameStatus;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void refreshRegisterByTelStatus(int status) {
        registerByTelStatus = status;
    }

    public int getRegisterByTelStatus() {
        return registerByTelStatus;
    }

    public void showFindAccountToEmailDialog(Context context) {
        closeFindAccountToEmailDialog();
        checkEmailDialog = new CheckEmailDialog(context);
        showDialog(context, checkEmailDialog);
    }

    public void closeFindAccountToEmailDialog() {
        closeDialog(checkEmailDialog);
        checkEmailDialog = null;
    }

    public void showFindAccountSuccessDialog(Context context, String email) {
        // Closes the email dialog first, so later find-account answers go to this success dialog.
        closeFindAccountToEmailDialog();
        closeFindAccountSuccessDialog();
        findAccountSuccessDialog = new FindAccountSuccessDialog(context);
        findAccountSuccessDialog.setUsername(email);
        showDialog(context, findAccountSuccessDialog);
    }

    public void closeFindAccountSuccessDialog() {
        closeDialog(findAccountSuccessDialog);
        findAccountSuccessDialog = null;
    }

    public void showFindPwdByNameDialog(Context context) {
        closeFindPwdDialogs();
        findPwdByNameDialog = new FindPwdByNameDialog(context);
        showDialog(context, findPwdByNameDialog);
    }

    public void showFindPwdByPhoneDialog(Context context) {
        closeFindPwdDialogs();
        findPwdByPhoneDialog = new FindPwdByPhoneDialog(context);
        showDialog(context, findPwdByPhoneDialog);
    }

    public void showGiftPackageCheckCodeDialog(Context context, GiftInfo giftInfo) {
        closeGiftPackageCheckCodeDialog();
        giftCheckCodeDialog = new GiftCheckCodeDialog(context);
        giftCheckCodeDialog.setGiftInfo(giftInfo);
        // Shown with its own show method rather than through a FragmentManager, unlike the other
        // account dialogs.
        giftCheckCodeDialog.show();
    }

    public void closeGiftPackageCheckCodeDialog() {
        if (giftCheckCodeDialog != null) {
            giftCheckCodeDialog.dismiss();
            giftCheckCodeDialog = null;
        }
    }

    /**
     * Shows the claimed gift's number.
     */
    public void onRefershGetGiftDetailsDialog(Context context, GiftInfo giftInfo) {
        new AlertDialog.Builder(context)
                .setTitle("领取成功")
                .setMessage("礼包码：" + giftInfo.getGiftNo())
                .setPositiveButton("确定", null)
                .show();
    }

    private void showDialog(Context context, DialogFragment dialog) {
        // context must be an Activity or the cast throws ClassCastException; the tag is the simple
        // class name, such as FindPwdByNameDialog, by which the dialog can be found again.
        dialog.show(((Activity) context).getFragmentManager(), dialog.getClass().getSimpleName());
    }

    /** The two find-password forms replace each other; both go when the login dialog comes. */
    private void closeFindPwdDialogs() {
        closeDialog(findPwdByNameDialog);
        closeDialog(findPwdByPhoneDialog);
        // Fields are cleared even when no dialog was shown, since closeDialog ignores null.
        findPwdByNameDialog = null;
        findPwdByPhoneDialog = null;
    }

    private void closeDialog(DialogFragment dialog) {
        if (dialog != null) {
            // dismissAllowingStateLoss still works after the activity has saved its state, where a
            // plain dismiss would throw.
            dialog.dismissAllowingStateLoss();
        }
    }
}
