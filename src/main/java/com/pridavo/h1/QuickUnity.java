/*
 * Bridges a Unity game to QuickSDK. A single shared QuickUnity attaches six notifier objects to
 * QuickSDK, then forwards login, logout, role reports and payments to the SDK's User and Payment
 * singletons. init must run before the other calls, because it attaches the notifiers and starts
 * Sdk. Results come back through the inner notifier classes, which turn them into
 * UnityCallbackWrapper calls; several of these are posted to MainActivity.instance's UI thread.
 * The init result also updates the shared CLSDKPlugin.InitFlag.
 */
package com.pridavo.h1;

import android.app.Activity;
import android.content.res.Configuration;

import com.pridavo.h1.util.Logger;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickUnity {
    /**
     * Created lazily by getInstance. The notifier fields below are built once per instance, so
     * every init call gives QuickSDK the same notifier objects.
     */
    private static QuickUnity instance = null;
    private QuickUnityInitNotify initNotify = new QuickUnityInitNotify();
    private QuickUnityLoginNotify loginNotify = new QuickUnityLoginNotify();
    private QuickUnitySwitchAccountNotify switchAccountNotify = new QuickUnitySwitchAccountNotify();
    private QuickUnityLogoutNotify logoutNotify = new QuickUnityLogoutNotify();
    private QuickUnityPayNotify payNotify = new QuickUnityPayNotify();
    private QuickUnityExitNotify exitNotify = new QuickUnityExitNotify();

    /**
     * Returns the single instance and builds it on the first call.
     */
    public static QuickUnity getInstance() {
        if (instance == null) {
            instance = new QuickUnity();
        }
        return instance;
    }

    public void init(Activity acty, String code, String key) {
        //设置是否为横屏游戏
        boolean isLandscape = acty.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape is read from the activity's configuration when init runs, so a later
        // orientation change is not passed on. All notifiers are attached before Sdk.init is
        // called, so they are in place when the SDK reports the init result.
        QuickSDK.getInstance()//设置初始化回调
                .setInitNotifier(initNotify)
                //设置登录回调
                .setLoginNotifier(loginNotify)
                //设置登出回调
                .setLogoutNotifier(logoutNotify)
                //设置支付回调
                .setPayNotifier(payNotify)
                //设置退出回调
                .setExitNotifier(exitNotify)
                //设置是否为横屏游戏
                .setIsLandScape(isLandscape)
                .setSwitchAccountNotifier(switchAccountNotify);
        // code and key are passed to the SDK as given, with no checks here.
        Sdk.getInstance().init(acty, code, key);
    }

    /**
     * 使用QuickSDK的登录接口
     **/
    public void login(Activity acty) {
        // The outcome arrives later through loginNotify, not as a return value.
        User.getInstance()
                //使用QuickSDK的登录接口
                .login(acty);
    }

    public void logout(Activity acty) {
        // The outcome arrives asynchronously through logoutNotify.
        User.getInstance().logout(acty);
    }

    /**
     * isCreate 为是否是创建角色 true表示创建角色，false 表示上报角色信息
     **/
    public void submitRole(Activity acty, GameRoleInfo gameRoleInfo,boolean isCreate) {
        Logger.Log("QuickSDK submitRole " + isCreate);
        if (isCreate) {
            Logger.Log("QuickSDK 创角");
        } else {
            Logger.Log("QuickSDK submitRole");
        }
        // The isCreate flag reaches QuickSDK unchanged; the log lines above differ only in their text.
        User.getInstance().setGameRoleInfo(acty, gameRoleInfo, isCreate);
    }

    public void pay(Activity acty, String data) throws JSONException {
        // Every field below is read with getString or getInt, which throw JSONException when the
        // key is missing or has the wrong type. One bad field therefore aborts the payment before
        // Payment.pay is reached.
        JSONObject jsonObject = new JSONObject(data);
        OrderInfo orderInfo = new OrderInfo();
        GameRoleInfo roleInfo = new GameRoleInfo();

        orderInfo.setGoodsID(jsonObject.getString("productId"));//游戏方物品ID
        orderInfo.setGoodsName(jsonObject.getString("productName"));//游戏方物品名称
        orderInfo.setGoodsDesc(jsonObject.getString("productDes"));
        orderInfo.setQuantifier("个");// 游戏货币的单位
        orderInfo.setExtrasParams(jsonObject.getString("extraJson"));

        // A gainGold of 0 is sent as a count of 1, and any other value passes through unchanged.
        // For example, gainGold 60 gives count 60 and gainGold 0 gives count 1.
        int buyNum = jsonObject.getInt("gainGold");
        orderInfo.setCount(buyNum == 0 ? 1 : buyNum);//购买游戏货币的数量
        // The same productPrice value fills both the total amount and the unit price.
        orderInfo.setAmount(jsonObject.getInt("productPrice"));//当前交易物品人民币总价
        orderInfo.setPrice(jsonObject.getInt("productPrice"));//游戏物品单价
        orderInfo.setCallbackUrl(jsonObject.getString("extraJson"));
        orderInfo.setCpOrderID(jsonObject.getString("appOrderId"));//游戏方生成的订单号

        roleInfo.setGameBalance(jsonObject.getString("balance"));//角色余额
        roleInfo.setGameRoleID(jsonObject.getString("playerId"));//角色ID
        roleInfo.setGameUserLevel(jsonObject.getString("playerLevel"));//游戏角色的等级
        roleInfo.setGameRoleName(jsonObject.getString("playerName"));//角色名称
        roleInfo.setServerID(jsonObject.getString("serverId"));//区服ID
        roleInfo.setServerName(jsonObject.getString("serverName"));//区服名称
        roleInfo.setVipLevel("0");
        roleInfo.setPartyName(jsonObject.getString("guildName"));
        roleInfo.setRoleCreateTime(jsonObject.getString("createTime"));

        // The result comes back through payNotify, which maps it to an OnPay code.
        Payment.getInstance().pay(acty, orderInfo, roleInfo);
    }

    //设置初始化回调
    private class QuickUnityInitNotify implements InitNotifier {
        @Override
        public void onSuccess() {
            Logger.Log("QuickSDK Init Success");
            // The flag is read before it is reset to 0. CLSDKPlugin.Init therefore runs again only
            // when the flag held 2 at the moment of success.
            boolean asked = CLSDKPlugin.InitFlag == 2;
            CLSDKPlugin.InitFlag = 0;
            if (asked) CLSDKPlugin.Init();
        }

        @Override
        public void onFailed(String code, String message) {
            Logger.Log("QuickSDK Init Fail");
            // A failure leaves the flag at 1. Only the fixed text is logged; the code and message
            // are not passed on.
            CLSDKPlugin.InitFlag = 1;
        }
    }

    //设置登录回调
    private class QuickUnityLoginNotify implements LoginNotifier {
        @Override
        public void onSuccess(UserInfo userInfo) {
            Logger.Log("Login Success");
            // Unity receives the login as a JSON string holding sessionId (the SDK token) and uid.
            // If building it throws, the stack trace is printed and Unity gets no login callback.
            JSONObject object = new JSONObject();
            try {
                object.put("sessionId", userInfo.getToken());
                object.put("uid", userInfo.getUID());
                
                UnityCallbackWrapper.OnLoginSuccess(object.toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            Logger.Log("Login Cancel");
            // Cancel is forwarded on whatever thread the SDK calls from, whereas onFailed posts to
            // the UI thread.
            UnityCallbackWrapper.OnLoginCancel();
        }

        @Override
        public void onFailed(String code, String message) {
            Logger.Log("Login failed");
            // Posting requires MainActivity.instance to be set when the SDK reports the failure.
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.Log("OnLoginFail");
                    UnityCallbackWrapper.OnLoginFail();
                }
            });
        }
    }

    private class QuickUnitySwitchAccountNotify implements SwitchAccountNotifier {

        @Override
        public void onSuccess(UserInfo userInfo) {
            JSONObject object=new JSONObject();
            try {
                // A switch is reported through the logout callback with autoLogin true. Unity gets
                // one OnLoginOut carrying the new account's sessionId and uid.
                object.put("autoLogin", true);
                object.put("sessionId",userInfo.getToken());
                object.put("uid",userInfo.getUID());
                Logger.Log("Switch Success"+userInfo.getUID());
                UnityCallbackWrapper.OnLoginOut(true, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String code, String message) {

        }

        @Override
        public void onCancel() {

        }
    }



    //设置登出回调
    private class QuickUnityLogoutNotify implements LogoutNotifier {
        @Override
        public void onSuccess() {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.Log("Logout Success");
                    // A plain logout uses the same OnLoginOut callback, but with an empty string
                    // instead of the session JSON. This is what tells it apart from an account
                    // switch.
                    UnityCallbackWrapper.OnLoginOut(true, "");
                }
            });
        }

        @Override
        public void onFailed(String code, String message) {

        }
    }

    //设置支付回调
    private class QuickUnityPayNotify implements PayNotifier {
        /**
         * Unity receives payment outcomes as OnPay codes: 0 for success, 1 for cancel and 2 for
         * failure. The order IDs and messages are not forwarded.
         */
        @Override
        public void onCancel(String cpOrderID) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.Log("支付取消");
                    UnityCallbackWrapper.OnPay(1);
                }
            });
        }

        @Override
        public void onFailed(String cpOrderID, String message, String trace) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.Log("支付失败");
                    UnityCallbackWrapper.OnPay(2);
                }
            });
        }

        @Override
        public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            MainActivity.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.Log("支付成功");
                    UnityCallbackWrapper.OnPay(0);
                }
            });
        }
    }

    //设置退出回调
    private class QuickUnityExitNotify implements ExitNotifier
    {
        @Override
        public void onSuccess() {
            // A successful exit ends the process at once with status 0, without finishing the
            // activity.
            System.exit(0);
        }

        @Override
        public void onFailed(String code, String message) {

        }
    }
}
