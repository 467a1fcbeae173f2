/*
 * Static checks for server answers, for text fields that must hold no spaces, and for email and
 * phone formats.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.zalrezo.pay.model.response.ResultWrapper;
import com.beltato.supersdk.utils.ToastUtil;

public class CheckUtil {

    /**
     * False for a missing answer or a system error (negative code), whose msg is shown.
     */
    public static boolean checkCode(ResultWrapper result, Context context) {
        if (result == null) {
            return false;
        }
        // Code 0, a business failure, still returns true, so callers must test for code 1
        // themselves.
        if (result.getCode() < 0) {
            ToastUtil.showToast(result.getMsg(), context);
            return false;
        }
        return true;
    }

    /**
     * Drops every space typed into the field.
     */
    public static void inputFilterSpace(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Returning null keeps the typed text unchanged; otherwise the spaces are
                // stripped, so pasting "a b" gives "ab". setFilters replaces any filters the field
                // already had.
                return text.contains(" ") ? text.replace(" ", "") : null;
            }
        }});
    }

    public static boolean checkEmailValid(String email) {
        // matches needs the whole string to fit: a name, an @, then a host with at least one
        // dot-separated part after it. A value with no dot after the @ fails.
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
