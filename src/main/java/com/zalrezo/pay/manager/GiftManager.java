/*
 * Claims a gift from the server. getGiftWithCode posts the gift id and the check code to the
 * getgift endpoint. The asynchronous answer, success or failure, always ends at the shared
 * get-code callback held by CallbackManager. The class keeps no state beyond its eager singleton.
 */
package com.zalrezo.pay.manager;

import android.content.Context;

import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;

import java.util.HashMap;
import java.util.Map;

public class GiftManager {

    private static final GiftManager instance = new GiftManager();

    public static GiftManager getInstance() {
        return instance;
    }

    /**
     * Claims a gift with the check code shown; the gift's number goes to the code callback.
     */
    public void getGiftWithCode(final Context context, String giftId, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("giftid", giftId);
        params.put("code", code);
        // The callback runs later, when the post finishes; context is captured so that checkResult
        // and the toast can use it on that later call.
        NetUtil.post("getgift", params, new NetUtil.HttpCallback() {
            @Override
            public void onHttpResult(int responseCode, String responseJSONData) {
                ResultWrapper<String> result = HttpToolkit.checkResult(responseCode, responseJSONData, String.class, context);
                // Only code 1 counts as success, and false is passed unchanged to
                // onRequestSuccess. Any other code, or a null result, falls through to
                // onRequestFailure, with a toast only when a result exists to supply a message.
                if (result != null && result.getCode() == 1) {
                    CallbackManager.getInstance().getGetCodeCallBack().onRequestSuccess(result.getData(), false);
                    return;
                }
                if (result != null) {
                    ToastUtil.showToast(result.getMsg(), context);
                }
                CallbackManager.getInstance().getGetCodeCallBack().onRequestFailure();
            }
        });
    }
}
