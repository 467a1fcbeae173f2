/*
 * Callback run when the player presses the confirm button of the exit dialog.
 */
package com.beltato.supersdk.callback;

/**
 * Told when the player confirms leaving the game.
 */
public interface KPExitCallBack {

    void exitSuccess();
}
