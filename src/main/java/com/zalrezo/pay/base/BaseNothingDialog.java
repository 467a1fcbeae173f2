/*
 * Plain Dialog that keeps its context and requests no title. The feature request sits in the
 * constructor because it must come before any content is set.
 */
package com.zalrezo.pay.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain Dialog with no title.
 */
public class BaseNothingDialog extends Dialog {

    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
