/*
 * A static field holds the last act. It is null until saveReyunAct is first called and is shared
 * across the whole process.
 */
package com.zalrezo.pay.util;

/**
 * The last account act, kept for the ReYun statistics.
 */
public class UserStatsParams {

    public enum ReyunAct {
        REGIST_SUCCESS, REGIST_FAIL
    }

    private static ReyunAct reyunAct;

    public static void saveReyunAct(ReyunAct act) {
        reyunAct = act;
    }

    public static ReyunAct getReyunAct() {
        return reyunAct;
    }
}
