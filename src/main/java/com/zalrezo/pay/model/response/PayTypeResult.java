/*
 * Read-only pair of a payment way's name and its price, both strings; these are the entries of
 * PayRecardResult.getPay().
 */
package com.zalrezo.pay.model.response;

/**
 * One part of a payment: how much was paid which way.
 */
public class PayTypeResult {

    private String payname;
    private String payprice;

    public String getPayname() {
        return payname;
    }

    public String getPayprice() {
        return payprice;
    }
}
