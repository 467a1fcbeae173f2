/*
 * Single shared holder of the GetCodeCallBack that check-code answers reach. A new set replaces
 * the previous dialog's callback, and the field is null until first set.
 */
package com.zalrezo.pay.manager;

import com.zalrezo.pay.callback.GetCodeCallBack;

/**
 * Holds the callback of the dialog waiting for a check code or a gift.
 */
public class CallbackManager {

    private static final CallbackManager instance = new CallbackManager();

    private GetCodeCallBack getCodeCallBack;

    public static CallbackManager getInstance() {
        return instance;
    }

    public GetCodeCallBack getGetCodeCallBack() {
        return getCodeCallBack;
    }

    public void setGetCodeCallBack(GetCodeCallBack getCodeCallBack) {
        this.getCodeCallBack = getCodeCallBack;
    }
}
