/*
 * Stand-in for QuickSDK's ExitNotifier: the channel SDK reports its results through it.
 */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
