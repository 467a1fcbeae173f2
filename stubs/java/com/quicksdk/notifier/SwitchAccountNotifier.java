/*
 * Stand-in for QuickSDK's SwitchAccountNotifier: the channel SDK reports its results through it.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String message);

    void onCancel();
}
