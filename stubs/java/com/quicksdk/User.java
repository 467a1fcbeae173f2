/*
 * Stand-in for QuickSDK's User: login makes up a user, logout and an account switch are reported
 * through the notifiers QuickSDK holds, and the last role reported is kept.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    private UserInfo userInfo;
    private GameRoleInfo gameRoleInfo;
    private boolean roleCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        userInfo = newUser();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        userInfo = null;
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    /** The player switches to another account in the channel's own UI. */
    public void switchAccount(Activity activity) {
        userInfo = newUser();
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(userInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i("QuickSDK", (isCreate ? "create role " : "update role ") + roleInfo.getGameRoleName());
        gameRoleInfo = roleInfo;
        roleCreated = isCreate;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isRoleCreated() {
        return roleCreated;
    }

    private static UserInfo newUser() {
        String uid = "u" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000);
        return new UserInfo(uid, UUID.randomUUID().toString());
    }
}
