/*
 * Stand-in for QuickSDK's AppConfig: the channel type of this package (0: no channel).
 */
package com.quicksdk.utility;

public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private int channelType;

    public static AppConfig getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }
}
