/*
 * AccountRequestManager.requestCheckCode reaches this callback through CallbackManager, calling
 * onRequestSuccess with true for a code-1 answer and onRequestFailure otherwise.
 */
package com.zalrezo.pay.callback;

/**
 * Answer to a check-code request (isGetSuccess true, the code) or to a gift claim (false, the
 * gift's number).
 */
public interface GetCodeCallBack {

    void onRequestSuccess(String check_code, boolean isGetSuccess);

    void onRequestFailure();
}
