/*
 * Process-wide singleton holding the game's role-upload callback. The single eagerly created
 * instance keeps one listener, which is null until set, and each set replaces the previous one.
 */
package com.beltato.supersdk.manager;

import com.beltato.supersdk.callback.KPGameRoleCallBack;

/**
 * Holds the listeners that the game hands to the SDK.
 */
public class ListenerManager {

    private static final ListenerManager instance = new ListenerManager();

    private KPGameRoleCallBack gameRoleListener;

    public static ListenerManager getInstance() {
        return instance;
    }

    public KPGameRoleCallBack getGameRoleListener() {
        return gameRoleListener;
    }

    public void setGameRoleListener(KPGameRoleCallBack gameRoleListener) {
        this.gameRoleListener = gameRoleListener;
    }
}
