/*
 * Game-facing calls of the SDK. auth posts the app id from resources, the package name and
 * KPSuperConstants.IMEI to the server's auth API. NetUtil delivers the answer on the main thread,
 * and success there needs a checked, signed answer with code 1. exitGame only shows a confirm
 * dialog and leaves the actual leaving to the callback. registerLogoutCallBack keeps a single
 * logout callback in a static field, and each new call replaces the earlier one.
 */
package com.beltato.supersdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.beltato.supersdk.validate.ResponseValidator;
import com.zalrezo.pay.http.HttpToolkit;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry points for the game.
 */
public class KPSuperSDK {

    /**
     * Static, so one callback serves the whole process; it is null until registerLogoutCallBack is
     * called.
     */
    private static KPLogoutCallBack logoutCallBack;

    /**
     * Asks the SDK server whether this game (string resource beltato_app_id) may use the SDK.
     */
    public static void auth(final Context context, final KPAuthCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", ReflectResource.getInstance(context).getString("beltato_app_id"));
        params.put("packagename", context.getPackageName());
        params.put("imei", KPSuperConstants.IMEI);
        NetUtil.post("auth", params, new NetUtil.HttpCallback() {
            @Override
            public void onHttpResult(int responseCode, String responseJSONData) {
                // checkResult gives null for a non-200 status, a failed code check, a bad sign or
                // unparsable JSON, and isLegal also rejects any code other than 1, so every one of
                // these cases ends in onAuthFailed.
                if (ResponseValidator.isLegal(HttpToolkit.checkResult(responseCode, responseJSONData, Object.class, context))) {
                    callBack.onAuthSuccess();
                    return;
                }
                callBack.onAuthFailed();
            }
        });
    }

    public static void registerLogoutCallBack(KPLogoutCallBack callBack) {
        logoutCallBack = callBack;
    }

    /**
     * Asks the player to confirm leaving; the confirm button tells the callback.
     */
    public static void exitGame(Activity activity, final KPExitCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.exitSuccess();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
