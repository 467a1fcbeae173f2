/*
 * Read-only recharge record with no setters. Because amount is an int in cents, 600 means 6.00.
 */
package com.zalrezo.pay.model.response;

/**
 * One coin recharge: the amount is in cents, the charge type a KPCoinPayType code.
 */
public class KPCoinBean {

    private String rechargeTime;
    private int amount;
    private String chargeType;

    public String getRechargeTime() {
        return rechargeTime;
    }

    public int getAmount() {
        return amount;
    }

    public String getChargeType() {
        return chargeType;
    }
}
