/*
 * Writes the login origin, the account and the encoded password to one private preferences file.
 * apply writes in the background, and each save overwrites the previous account.
 */
package com.zalrezo.pay.storage;

import android.content.Context;

/**
 * Keeps the last account on the device, its password DES-encoded.
 */
public class AccountStorage {

    public static final String PREFS = "kp_account";

    public static void saveAccount(Context context, String loginFrom, String account, String encodedPassword) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("login_from", loginFrom)
                .putString("account", account)
                .putString("password", encodedPassword)
                .apply();
    }
}
