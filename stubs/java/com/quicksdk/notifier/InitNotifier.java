/*
 * Stand-in for QuickSDK's InitNotifier: the channel SDK reports its results through it.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
