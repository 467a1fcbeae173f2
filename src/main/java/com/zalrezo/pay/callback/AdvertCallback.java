/*
 * Handles the reply to an advert-list request. A 200 reply is parsed with Gson into a
 * ResultWrapper, checked by CheckUtil.checkCode and then HttpToolkit.checkSign, and its data field
 * is decoded with DesUtil into a JSON array of adverts. The advertType given at construction picks
 * where the list goes: types 1 and 10 refresh two account-center views through DialogManager, and
 * any other type pops up an advert dialog. Failing paths and an empty popup list hand control back
 * to LoginFlowManager.continueFlow. For type 2 they may first show the binding dialog.
 */
package com.zalrezo.pay.callback;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.LoginFlowManager;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertCallback implements NetUtil.HttpCallback {
    private Context context = null;
    /**
     * Chosen by the caller. 1 and 10 select the account-center refreshes, and every other value,
     * including 2, ends in the popup path below.
     */
    private int advertType;

    public AdvertCallback(Context context, int advertType) {
        this.context = context;
        this.advertType = advertType;
    }

    /**
     * Called for a non-200 reply. Unlike the other failure paths, it resumes the login flow before
     * the type-2 binding check rather than after it.
     */
    public void onFailure(Object obj) {
        LoginFlowManager.getInstance().continueFlow(context, "");
        // This binding prompt is repeated on each failure path. It shows only for type 2 when a
        // login result exists, its email is empty or ends with @mail.example, no phone is set, and
        // KP_TIANTIAN_LAUNCHER is false. TextUtils.isEmpty treats a null email as empty, so
        // endsWith is only reached for a non-empty email.
        if (advertType == 2 && UserUtil.getLoginResult() != null
                && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
                && TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) && !PayConstants.KP_TIANTIAN_LAUNCHER) {
            DialogManager.getInstance().showBindingHomeDialog(context);
        }
    }

    @Override
    public void onHttpResult(int responseCode, String resultJsonInfo) {
        // Any status other than 200, such as 404 or 500, skips parsing and goes straight to
        // onFailure.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LogUtil.d("advertlist", responseCode + "请求失败接口返回:" + resultJsonInfo);
            onFailure(resultJsonInfo);
        } else {
            LogUtil.d("advertlist", "请求成功接口返回:" + resultJsonInfo);
            try {
                // Gson, the DES decode and the JSON parsing below can all throw. The catch at the
                // end turns any of those into the same fallback as a failed request.
                ResultWrapper resultObj = new Gson().fromJson(resultJsonInfo, ResultWrapper.class);
                // When checkCode returns false, none of the branches below run. This method then
                // shows no toast or dialog and does not call continueFlow.
                if (CheckUtil.checkCode(resultObj, context)) {
                    if (HttpToolkit.checkSign(resultObj, context)) {
                        if (resultObj.getData() != null) {
                            // 成功
                            if (resultObj.getCode() == 1) {
                                AdvertResult result;

                                // Collects every advert in server order. The whole list goes to
                                // whichever DialogManager method advertType selects.
                                ArrayList<AdvertResult> arrayResult = new ArrayList<AdvertResult>();
                                // The data field holds DES-encoded text, which must decode to a
                                // JSON array before any advert can be read.
                                String decode = DesUtil.decode(resultObj.getData().toString());
                                CLog.d("advert", "广告列表: " + decode);
                                if (resultObj.getData() != null) {
                                    JSONArray array = new JSONArray(decode);
                                    for (int i = 0; i < array.length(); i++) {
                                        result = new AdvertResult();
                                        JSONObject tempJson = array.getJSONObject(i);
                                        // getString throws on a missing key. One advert lacking
                                        // adid, pid, adimg, adname, adurl or position therefore
                                        // drops the whole list through the catch. adverttype and
                                        // adcontent use optString and default to empty strings.
                                        result.setAdid(tempJson.getString("adid"));
                                        result.setPid(tempJson.getString("pid"));
                                        result.setAdimg(tempJson.getString("adimg"));
                                        result.setAdname(tempJson.getString("adname"));
                                        result.setAdurl(tempJson.getString("adurl"));
                                        result.setPosition(tempJson.getString("position"));
                                        result.setAdverttype(tempJson.optString("adverttype"));
                                        result.setAdcontent(tempJson.optString("adcontent"));
                                        arrayResult.add(result);
                                    }

                                    // Neither account-center refresh calls continueFlow.
                                    if (advertType == 1) {
                                        DialogManager.getInstance().refreshAccountCenterDialogAdvert(arrayResult);
                                    } else if (advertType == 10) {
                                        DialogManager.getInstance().refreshAccountCenterIssueAdvert(arrayResult);
                                    } else {
                                        CLog.d("advert", "开始弹出广告:" + arrayResult);
                                        // An empty array, for example decoded text of [], shows no
                                        // popup and resumes the login flow after the binding
                                        // check.
                                        if (arrayResult.size() < 1) {
                                            if (advertType == 2 && UserUtil.getLoginResult() != null
                                                    && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
                                                    && TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) && !PayConstants.KP_TIANTIAN_LAUNCHER) {
                                                DialogManager.getInstance().showBindingHomeDialog(context);
                                            }
                                            LoginFlowManager.getInstance().continueFlow(context, "");
                                        } else {
                                            // With at least one advert the popup is shown, and
                                            // continueFlow is not called here.
                                            DialogManager.getInstance().showAdvertDialog(context, arrayResult);
                                        }
                                    }
                                } else {
                                    if (advertType == 2 && UserUtil.getLoginResult() != null
                                            && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
                                            && TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) && !PayConstants.KP_TIANTIAN_LAUNCHER) {
                                        DialogManager.getInstance().showBindingHomeDialog(context);
                                    }
                                    LoginFlowManager.getInstance().continueFlow(context, "");
                                    ToastUtil.showToast(resultObj.getMsg(), context);
                                }
                            } else {
                                // Reached for any code other than 1 with a non-null data field.
                                // The server's message is toasted after the flow resumes.
                                if (advertType == 2 && UserUtil.getLoginResult() != null
                                        && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
                                        && TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) && !PayConstants.KP_TIANTIAN_LAUNCHER) {
                                    DialogManager.getInstance().showBindingHomeDialog(context);
                                }
                                LoginFlowManager.getInstance().continueFlow(context, "");
                                ToastUtil.showToast(resultObj.getMsg(), context);
                            }
                        } else {
                            // A null data field resumes the flow without a toast.
                            if (advertType == 2 && UserUtil.getLoginResult() != null
                                    && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
                                    && TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) && !PayConstants.KP_TIANTIAN_LAUNCHER) {
                                DialogManager.getInstance().showBindingHomeDialog(context);
                            }
                            LoginFlowManager.getInstance().continueFlow(context, "");
                        }
                    } else {
                        // A failed signature check shows the data-check error text before the
                        // usual fallback.
                        ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_msg_data_check_err"), context);
                        if (advertType == 2 && UserUtil.getLoginResult() != null
                                && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
                                && TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) && !PayConstants.KP_TIANTIAN_LAUNCHER) {
                            DialogManager.getInstance().showBindingHomeDialog(context);
                        }
                        LoginFlowManager.getInstance().continueFlow(context, "");
                    }
                }
            } catch (Exception e) {
                // Any parse or decode exception ends in the same fallback as a failed request, so
                // the login flow still continues.
                if (advertType == 2 && UserUtil.getLoginResult() != null
                        && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))
                        && TextUtils.isEmpty(UserUtil.getLoginResult().getTele()) && !PayConstants.KP_TIANTIAN_LAUNCHER) {
                    DialogManager.getInstance().showBindingHomeDialog(context);
                }
                LoginFlowManager.getInstance().continueFlow(context, "");
                e.printStackTrace();
            }
        }
    }
}
