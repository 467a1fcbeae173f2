/*
 * Only writes a debug line under the tag reyun; for example, account id 42 logs "register 42".
 */
package com.zalrezo.pay.util;

/**
 * Reports to the ReYun tracking service; its SDK is not part of this build, so the events are
 * logged only.
 */
public class ReYunUtil {

    public static void setRegisterWithAccountID(String accountId) {
        CLog.d("reyun", "register " + accountId);
    }
}
