/*
 * Stand-in for QuickSDK's LogoutNotifier: the channel SDK reports its results through it.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
