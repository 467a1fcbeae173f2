/*
 * Handles the reply to a registration request. A 200 reply is parsed into a ResultWrapper, its
 * signature and code are checked, and its DES-encoded data becomes a RegisterResult whose
 * resultcode picks the outcome. On success the callback logs in with the name or phone it was
 * built with, or saves the account and shows a success dialog, then returns early. Every other 200
 * path, including exceptions, falls through to one shared tail that records a failure, tells the
 * registered listener and closes the progress dialog. Whether name or phone is non-empty decides
 * which register screen is refreshed.
 */
package com.zalrezo.pay.callback;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.LoginFlowManager;
import com.zalrezo.pay.manager.SdkManager;
import com.zalrezo.pay.model.response.RegisterResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.storage.AccountStorage;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.ReYunUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class RegisterCallback implements NetUtil.HttpCallback {

    private Context context = null;
    /**
     * The password exactly as entered. It is passed to login, shown in the success dialog, or
     * stored after DesUtil.encode.
     */
    private String password;
    /**
     * A non-empty name makes the by-name screen the one refreshed, even when phone is also set.
     */
    private String name;
    private String phone;
    /**
     * The username returned by the server, set only on success.
     */
    private String registeredName;

    public RegisterCallback(Context context, String name, String phone, String password, String dingyue) {
        this.context = context;
        this.password = password;
        this.name = name;
        this.phone = phone;
    }

    /**
     * Used for non-200 replies. It mirrors the shared failure tail of onHttpResult: it tells the
     * listener, resets the active register screen to status 0, shows the generic failure text and
     * closes the progress dialog.
     */
    public void onFailure(Object obj) {
        if (SdkManager.getInstance().getRegisterListener() != null) {
            SdkManager.getInstance().getRegisterListener().onRegisterFailed();
        }
        if (!TextUtils.isEmpty(name)) {
            DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
        } else if (!TextUtils.isEmpty(phone)) {
            DialogManager.getInstance().refreshRegisterByTelStatus(0);
        }
        ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_register_failed"), context);
        DialogManager.getInstance().closeProgressDialog();
    }

    @Override
    public void onHttpResult(int responseCode, String resultJsonInfo) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LogUtil.d("registuser", responseCode + "请求失败接口返回:" + resultJsonInfo);
            // The failure stat is recorded here because onFailure does not record it.
            UserStatsParams.saveReyunAct(UserStatsParams.ReyunAct.REGIST_FAIL);
            onFailure(resultJsonInfo);
        } else {
            LogUtil.d("registuser", "请求成功接口返回:" + resultJsonInfo);
            try {
                ResultWrapper resultObj = new Gson().fromJson(resultJsonInfo, ResultWrapper.class);
                // The signature is checked before the code. A failed check falls to the final
                // else, which shows the server message or the generic failure text.
                if (HttpToolkit.checkSign(resultObj, context)) {
                    if (resultObj.getCode() == 1) {
                        if (resultObj.getData() != null) {
                            RegisterResult result = new RegisterResult();
                            com.zalrezo.pay.util.LogUtil.out("注册返回： " + DesUtil.decode(resultObj.getData().toString()));
                            JSONObject object = new JSONObject(DesUtil.decode(resultObj.getData().toString()));
                            // optInt gives 0 when resultcode is missing. No case below matches 0,
                            // so only the shared failure tail runs.
                            result.setResultcode(object.optInt("resultcode"));
                            result.setDescription(object.optString("description"));
                            result.setUsername(object.optString("username"));
                            result.setUserid(object.optString("userid"));
                            result.setCode(object.optString("code"));

                            int registCode = result.getResultcode();
                            // Any non-success code that carries a description, for example 6,
                            // shows that text before the switch handles the code.
                            if (registCode != 1 && !TextUtils.isEmpty(result.getDescription()))
                                ToastUtil.showToast(result.getDescription(), context);
                            switch (registCode) {
                                case 1://注册成功
                                    // The user id goes in as a string, and a missing userid gives
                                    // an empty string.
                                    ReYunUtil.setRegisterWithAccountID("" + result.getUserid());
                                    if (SdkManager.getInstance().getRegisterListener() != null) {
                                        SdkManager.getInstance().getRegisterListener().onRegisterSuccess(result);
                                    }
                                    registeredName = result.getUsername();
                                    // When exactly one of name and phone is set, a login starts:
                                    // name logs in with mode 2, phone with mode 1. When both or
                                    // neither are set, the account is stored under login_from_name
                                    // with the server username and the DES-encoded password, and
                                    // the success dialog shows the plain password.
                                    if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
                                        DialogManager.getInstance().refreshRegisterByNameStatus(2, "");
                                        LoginFlowManager.getInstance().login(context, name, password, 2);
                                    } else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                                        DialogManager.getInstance().refreshRegisterByTelStatus(2);
                                        LoginFlowManager.getInstance().login(context, phone, password, 1);
                                    } else {
                                        AccountStorage.saveAccount(context, "login_from_name", registeredName, DesUtil.encode(password));
                                        DialogManager.getInstance().showRegisterSuccessDialog(context, registeredName, password);
                                    }
                                    UserStatsParams.saveReyunAct(UserStatsParams.ReyunAct.REGIST_SUCCESS);
                                    // Returning here keeps the shared failure tail below from
                                    // running on success. This path does not close the progress
                                    // dialog.
                                    return;
                                // Codes 2 to 5 only reset the active register screen, since any
                                // description was already toasted above.
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    if (!TextUtils.isEmpty(name)) {
                                        DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                                    } else if (!TextUtils.isEmpty(phone)) {
                                        DialogManager.getInstance().refreshRegisterByTelStatus(0);
                                    }
                                    break;
                                case 6:
                                    CLog.d("regist", "注册太频繁");
                                    // Code 6 always refreshes the by-name screen, with status 3
                                    // and the server's code, even when registering by phone.
                                    DialogManager.getInstance().refreshRegisterByNameStatus(3, result.getCode());
                                    break;
                                case 7:
                                    if (!TextUtils.isEmpty(name)) {
                                        DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                                    } else if (!TextUtils.isEmpty(phone)) {
                                        DialogManager.getInstance().refreshRegisterByTelStatus(0);
                                    }
                                    // Code 7 resets the screen and then adds the check-code
                                    // failure text.
                                    ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_check_code_failed"), context);
                                    break;
                            }
                        } else {
                            // A null data field with code 1 still counts as failure. The server
                            // message is preferred over the generic failure text.
                            if (!TextUtils.isEmpty(name)) {
                                DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                            } else if (!TextUtils.isEmpty(phone)) {
                                DialogManager.getInstance().refreshRegisterByTelStatus(0);
                            }
                            if (TextUtils.isEmpty(resultObj.getMsg())) {
                                ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_register_failed"), context);
                            } else {
                                ToastUtil.showToast(resultObj.getMsg(), context);
                            }
                        }
                    } else {
                        // Any wrapper code other than 1 lands here.
                        if (!TextUtils.isEmpty(name)) {
                            DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                        } else if (!TextUtils.isEmpty(phone)) {
                            DialogManager.getInstance().refreshRegisterByTelStatus(0);
                        }
                        if (TextUtils.isEmpty(resultObj.getMsg())) {
                            ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_register_failed"), context);
                        } else {
                            ToastUtil.showToast(resultObj.getMsg(), context);
                        }

                    }
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                    } else if (!TextUtils.isEmpty(phone)) {
                        DialogManager.getInstance().refreshRegisterByTelStatus(0);
                    }
                    if (TextUtils.isEmpty(resultObj.getMsg())) {
                        ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_register_failed"), context);
                    } else {
                        ToastUtil.showToast(resultObj.getMsg(), context);
                    }
                }
            } catch (Exception e) {
                // Parse, decode and JSON errors reset the screen without a toast, then reach the
                // shared tail.
                e.printStackTrace();
                if (!TextUtils.isEmpty(name)) {
                    DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                } else if (!TextUtils.isEmpty(phone)) {
                    DialogManager.getInstance().refreshRegisterByTelStatus(0);
                }
            }
            // Shared tail for every 200-status path except a successful registration, which
            // returned above.
            UserStatsParams.saveReyunAct(UserStatsParams.ReyunAct.REGIST_FAIL);
            if (SdkManager.getInstance().getRegisterListener() != null) {
                SdkManager.getInstance().getRegisterListener().onRegisterFailed();
            }
            DialogManager.getInstance().closeProgressDialog();
        }
    }
}
