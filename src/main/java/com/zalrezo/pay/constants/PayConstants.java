package com.zalrezo.pay.constants;

/**
 * Switches that a channel's build sets.
 */
public class PayConstants {

    /** Launched from the TianTian launcher, which binds accounts itself. */
    public static boolean KP_TIANTIAN_LAUNCHER = false;

    /** Show the extra close button on the account dialogs. */
    public static boolean KP_TT_LOGIN_CLOSE_BTN = false;

    /** The account dialogs may be cancelled. */
    public static boolean KP_FLB_LOGIN_CANCEL = false;
}
