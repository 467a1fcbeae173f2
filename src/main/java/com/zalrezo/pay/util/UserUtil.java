/*
 * Static holder for the current LoginResult, which is null until a login sets it. The two helpers
 * open the login dialog in mode 1 for phone or mode 2 for name, the same type numbers that
 * LoginFlowManager.login uses.
 */
package com.zalrezo.pay.util;

import android.content.Context;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.LoginResult;

/**
 * The logged-in user, and the switch back to the login dialog.
 */
public class UserUtil {

    private static LoginResult loginResult;

    public static LoginResult getLoginResult() {
        return loginResult;
    }

    public static void setLoginResult(LoginResult result) {
        loginResult = result;
    }

    public static void userloginByTel(Context context) {
        DialogManager.getInstance().showLoginDialog(context, 1);
    }

    public static void userloginByName(Context context) {
        DialogManager.getInstance().showLoginDialog(context, 2);
    }
}
