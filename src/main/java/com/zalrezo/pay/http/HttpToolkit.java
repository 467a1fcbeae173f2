/*
 * Checks the server's answers. checkResult accepts only status 200, parses the JSON and
 * DES-decodes the data field into the wanted class. It then applies the code check and the MD5
 * sign over code and msg. Any failure, parse and decode errors included, gives null, so callers
 * only need to test for null. The sign covers code and msg alone, not the data.
 */
package com.zalrezo.pay.http;

import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.google.gson.Gson;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HttpToolkit {

    /**
     * The sign of an answer: MD5 of its code and msg with the SDK's key, as hex.
     */
    public static String sign(int code, String msg) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (code + msg + KPSuperConstants.SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            // Zero-padded to 32 hex digits, because BigInteger drops the leading zeros of the
            // digest.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean checkSign(ResultWrapper result, Context context) {
        // A null result fails, and so does a missing sign, since equals then gets null.
        return result != null && sign(result.getCode(), result.getMsg()).equals(result.getSign());
    }

    /**
     * Parses an answer and turns its decoded data into a T.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResultWrapper<T> dataSwitchAndDecodeData(String json, Class<T> cls) {
        Gson gson = new Gson();
        // The data field is read first as raw text holding a Base64 DES string, then decoded and
        // parsed again as cls; an answer without data keeps null.
        ResultWrapper result = gson.fromJson(json, ResultWrapper.class);
        if (result != null && result.getData() != null) {
            result.setData(gson.fromJson(DesUtil.decode(result.getData().toString()), cls));
        }
        return result;
    }

    /**
     * The decoded answer of a request that reached the server, carries no system error and is
     * signed right; else null, with the reason shown where the server or the sign gives one.
     */
    public static <T> ResultWrapper<T> checkResult(int responseCode, String json, Class<T> cls, Context context) {
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return null;
        }
        try {
            ResultWrapper<T> result = dataSwitchAndDecodeData(json, cls);
            // The code check runs before the sign check, so a refused code never shows the
            // data-check toast.
            if (!CheckUtil.checkCode(result, context)) {
                return null;
            }
            if (!checkSign(result, context)) {
                ToastUtil.showToast(ReflectResource.getInstance(context).getString("beltato_msg_data_check_err"), context);
                return null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
