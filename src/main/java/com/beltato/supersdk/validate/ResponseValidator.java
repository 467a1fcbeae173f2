/*
 * Accepts a server answer only when it exists and its code is 1; a null answer counts as illegal.
 */
package com.beltato.supersdk.validate;

import com.zalrezo.pay.model.response.ResultWrapper;

public class ResponseValidator {

    /**
     * An answer is legal when the server reports success (code 1).
     */
    public static boolean isLegal(ResultWrapper result) {
        return result != null && result.getCode() == 1;
    }
}
