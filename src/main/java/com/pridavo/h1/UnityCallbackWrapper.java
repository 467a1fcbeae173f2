/*
 * Turns each SDK result into a UnitySendMessage call on the CLSDKCallback game object. The Unity
 * method name matches the Java method, and every argument is flattened to one string. send logs
 * each message before passing it on.
 */
package com.pridavo.h1;

import com.pridavo.h1.util.Logger;
import com.unity3d.player.UnityPlayer;

/**
 * Sends the SDK's results to the game object that receives them in Unity, one method each.
 */
public class UnityCallbackWrapper {

    public static final String GAME_OBJECT = "CLSDKCallback";

    public static void OnInit(boolean success) {
        send("OnInit", String.valueOf(success));
    }

    public static void OnLoginSuccess(String userJson) {
        send("OnLoginSuccess", userJson);
    }

    public static void OnLoginCancel() {
        send("OnLoginCancel", "");
    }

    public static void OnLoginFail() {
        send("OnLoginFail", "");
    }

    /**
     * The message is autoLogin and data, joined by "|".
     */
    public static void OnLoginOut(boolean autoLogin, String data) {
        // For example, OnLoginOut(true, "") sends the message true| with nothing after the bar.
        send("OnLoginOut", autoLogin + "|" + data);
    }

    /**
     * 0 paid, 1 cancelled, 2 failed.
     */
    public static void OnPay(int result) {
        send("OnPay", String.valueOf(result));
    }

    public static void OnExit(boolean exit) {
        send("OnExit", String.valueOf(exit));
    }

    private static void send(String method, String message) {
        Logger.Log("UnitySendMessage " + method + " " + message);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
