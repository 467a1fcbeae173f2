/*
 * Stand-in for Unity's UnityPlayer, which the engine provides in a real game: it logs each
 * message sent to Unity and keeps the ones sent so far.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Each message sent, as "gameObject.method(message)". */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Unlike Unity, calls no GameObject method; it only logs and records.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        Log.i("UnityPlayer", line);
        sentMessages.add(line);
    }
}
