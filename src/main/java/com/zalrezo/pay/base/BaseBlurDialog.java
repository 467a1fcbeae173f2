/*
 * Subclasses override initListener and removeListener, which onViewCreated and onDestroyView call
 * in pairs, so a listener attached in one should be detached in the other. removeListener runs
 * before the base class tears the view down, while its widgets still exist.
 */
package com.zalrezo.pay.base;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the account dialogs: a titleless DialogFragment built with the Context it works in.
 * Listeners are set once the view exists and removed when it goes.
 */
@SuppressLint("ValidFragment")
public abstract class BaseBlurDialog extends DialogFragment {

    protected Context mContext;

    public BaseBlurDialog(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so that STYLE_NO_TITLE takes effect.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroyView() {
        removeListener();
        super.onDestroyView();
    }

    public void initListener() {
    }

    public void removeListener() {
    }
}
