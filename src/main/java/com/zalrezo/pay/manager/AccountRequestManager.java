/*
 * Sends the account-recovery requests through NetUtil and routes each checked answer. A
 * find-account result goes to whichever find-account dialog DialogManager has open. A
 * find-password answer becomes a toast after the progress dialog closes. A check code goes to the
 * callback held by CallbackManager. All three answers arrive on the main thread, so they may touch
 * dialogs directly.
 */
package com.zalrezo.pay.manager;

import android.content.Context;

import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the find-account, find-password and check-code dialogs.
 */
public class AccountRequestManager {

    private static final AccountRequestManager instance = new AccountRequestManager();

    public static AccountRequestManager getInstance() {
        return instance;
    }

    /**
     * Asks the server to mail the accounts bound to the address; the result goes to the
     * find-account success dialog when it is open (a resend), else to the email dialog.
     */
    public void findAccountByEmail(final Context context, String email) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        NetUtil.post("findaccountbyemail", params, new NetUtil.HttpCallback() {
            @Override
            public void onHttpResult(int responseCode, String responseJSONData) {
                ResultWrapper<Object> result = HttpToolkit.checkResult(responseCode, responseJSONData, Object.class, context);
                // isSuc needs a checked answer with code 1; a checked answer with another code
                // shows its msg, while a null result shows nothing here.
                boolean isSuc = result != null && result.getCode() == 1;
                if (result != null && !isSuc) {
                    ToastUtil.showToast(result.getMsg(), context);
                }
                DialogManager manager = DialogManager.getInstance();
                // The success dialog is checked first because it stays open for resends, while the
                // email dialog was closed when it appeared; with neither open, the result is
                // dropped.
                if (manager.findAccountSuccessDialog != null) {
                    manager.findAccountSuccessDialog.updateCountdown(isSuc);
                } else if (manager.checkEmailDialog != null) {
                    manager.checkEmailDialog.onEmailResult(isSuc);
                }
            }
        });
    }

    /**
     * Asks the server to send the password of an account (type 0) or phone (type 1) to where the
     * account is bound; the server's answer is shown.
     */
    public void findPassword(final Context context, int type, String account, int source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("account", account);
        params.put("source", String.valueOf(source));
        NetUtil.post("findpwd", params, new NetUtil.HttpCallback() {
            @Override
            public void onHttpResult(int responseCode, String responseJSONData) {
                // Closes the progress dialog whatever the outcome, a failed request included.
                DialogManager.getInstance().closeProgressDialog();
                ResultWrapper<Object> result = HttpToolkit.checkResult(responseCode, responseJSONData, Object.class, context);
                // Any checked answer, success or not, shows the server's msg.
                if (result != null) {
                    ToastUtil.showToast(result.getMsg(), context);
                }
            }
        });
    }

    /**
     * Asks for a new check code for the code callback.
     */
    public void requestCheckCode(final Context context) {
        NetUtil.post("checkcode", new HashMap<String, String>(), new NetUtil.HttpCallback() {
            @Override
            public void onHttpResult(int responseCode, String responseJSONData) {
                ResultWrapper<String> result = HttpToolkit.checkResult(responseCode, responseJSONData, String.class, context);
                if (result != null && result.getCode() == 1) {
                    // A GetCodeCallBack must be set in CallbackManager before the answer arrives;
                    // the code passed on is the decoded data as a String.
                    CallbackManager.getInstance().getGetCodeCallBack().onRequestSuccess(result.getData(), true);
                } else {
                    CallbackManager.getInstance().getGetCodeCallBack().onRequestFailure();
                }
            }
        });
    }
}
