/*
 * Read-only pay record. amount is a string while rtype is an int. pay lists the parts, whose
 * prices are strings too, and it has no initial value, so it is null unless filled.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

/**
 * One pay record: time, amount, PayType code and the parts it was paid with.
 */
public class PayRecardResult {

    private String rtime;
    private String amount;
    private int rtype;
    private ArrayList<PayTypeResult> pay;

    public String getRtime() {
        return rtime;
    }

    public String getAmount() {
        return amount;
    }

    public int getRtype() {
        return rtype;
    }

    public ArrayList<PayTypeResult> getPay() {
        return pay;
    }
}
