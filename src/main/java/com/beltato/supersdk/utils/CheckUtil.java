/*
 * Lets SDK code call the pay package's code check through its own class, passing the answer and
 * the context on unchanged.
 */
package com.beltato.supersdk.utils;

import android.content.Context;

import com.zalrezo.pay.model.response.ResultWrapper;

public class CheckUtil {

    /**
     * See {@link com.zalrezo.pay.util.CheckUtil#checkCode}.
     */
    public static boolean checkCode(ResultWrapper result, Context context) {
        return com.zalrezo.pay.util.CheckUtil.checkCode(result, context);
    }
}
