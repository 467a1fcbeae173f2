/*
 * Runs the account login. login opens a progress dialog and posts the credentials. On success it
 * stores the user in UserUtil, saves the account on the device and posts an advert list request
 * that AdvertCallback takes over. On failure login closes the dialog itself; otherwise it stays
 * open until continueFlow closes it, so continueFlow must be called on every successful path.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.text.TextUtils;

import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.callback.AdvertCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.storage.AccountStorage;
import com.zalrezo.pay.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The login flow: login, then the login adverts, then the end of the flow.
 */
public class LoginFlowManager {

    private static final LoginFlowManager instance = new LoginFlowManager();

    public static LoginFlowManager getInstance() {
        return instance;
    }

    /**
     * Logs in by phone (type 1) or by name (type 2).
     */
    public void login(final Context context, final String account, final String password, final int type) {
        // Opened before the request, so every way out of the flow has to close it again.
        DialogManager.getInstance().showProgressDialog("", context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("type", String.valueOf(type));
        NetUtil.post("login", params, new NetUtil.HttpCallback() {
            @Override
            public void onHttpResult(int responseCode, String responseJSONData) {
                ResultWrapper<LoginResult> result = HttpToolkit.checkResult(responseCode, responseJSONData, LoginResult.class, context);
                // A null result, any code other than 1, or a missing payload all count as failure.
                // The toast falls back to the beltato_login_failed resource text when there is no
                // server message.
                if (result == null || result.getCode() != 1 || result.getData() == null) {
                    DialogManager.getInstance().closeProgressDialog();
                    ToastUtil.showToast(result != null ? result.getMsg()
                            : ReflectResource.getInstance(context).getString("beltato_login_failed"), context);
                    return;
                }
                UserUtil.setLoginResult(result.getData());
                // Type 1 is saved as login_from_tel and any other value as login_from_name. The
                // stored password is the DesUtil.encode output of the typed one.
                AccountStorage.saveAccount(context, type == 1 ? "login_from_tel" : "login_from_name", account, DesUtil.encode(password));
                Map<String, String> advertParams = new HashMap<String, String>();
                // Type 2 and the user id select the adverts. AdvertCallback gets the same 2 and
                // the context, and the progress dialog is not closed here.
                advertParams.put("type", "2");
                advertParams.put("userid", result.getData().getUserid());
                NetUtil.post("advertlist", advertParams, new AdvertCallback(context, 2));
            }
        });
    }

    /**
     * Ends the login flow, showing msg when there is one.
     */
    public void continueFlow(Context context, String msg) {
        DialogManager.getInstance().closeProgressDialog();
        // A null or empty msg closes the dialog without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg, context);
        }
    }
}
