/*
 * Base callback for a user-message request, whose subclasses supply onSuccess and onError. A 200
 * reply is decoded by HttpToolkit.dataSwitchAndDecodeData. It must then pass CheckUtil.checkCode
 * and HttpToolkit.checkSign and carry code 1 before onSuccess receives its data. Every other
 * outcome calls onError, and a non-200 reply first shows the message-fetch error text.
 */
package com.zalrezo.pay.callback;

import android.content.Context;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UserMsgResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.net.HttpURLConnection;

public abstract class UserMsgCallback implements NetUtil.HttpCallback {

    private Context context = null;

    public UserMsgCallback(Context context) {
        this.context = context;
    }

    public void onFailure(Object obj) {
        ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_msg_get_msg_err"), context);
        onError();
    }

    @Override
    public void onHttpResult(int responseCode, String resultJsonInfo) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LogUtil.d("usermsg", responseCode + "请求失败接口返回:" + resultJsonInfo);
            onFailure(resultJsonInfo);
        } else {
            LogUtil.d("usermsg", "请求成功接口返回:" + resultJsonInfo);
            try {
                ResultWrapper<UserMsgResultWrapper> resultObj = HttpToolkit.dataSwitchAndDecodeData(resultJsonInfo, UserMsgResultWrapper.class);
                if (CheckUtil.checkCode(resultObj, context)) {
                    if (HttpToolkit.checkSign(resultObj, context)) {
                        if (resultObj.getCode() == 1) {
                            // onSuccess runs inside the try. An exception it throws is caught, and
                            // onError is then called as well.
                            onSuccess(resultObj.getData());
                            return;
                        }
                    }
                }
                // Reached when any of the three checks fails.
                onError();
            } catch (Exception e) {
                e.printStackTrace();
                onError();
            }
        }
    }

    public abstract void onSuccess(UserMsgResultWrapper result);

    public abstract void onError();
}
