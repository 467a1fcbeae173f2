/*
 * Holds one shared RegisterListener in an eager singleton. getRegisterListener returns null until
 * setRegisterListener has been called, and each later set replaces the earlier listener.
 */
package com.zalrezo.pay.manager;

import com.zalrezo.pay.model.response.RegisterResult;

/**
 * Holds the listeners that the game hands to the pay SDK.
 */
public class SdkManager {

    public interface RegisterListener {
        void onRegisterSuccess(RegisterResult result);

        void onRegisterFailed();
    }

    private static final SdkManager instance = new SdkManager();

    private RegisterListener registerListener;

    public static SdkManager getInstance() {
        return instance;
    }

    public RegisterListener getRegisterListener() {
        return registerListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }
}
