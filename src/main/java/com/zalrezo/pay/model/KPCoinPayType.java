/*
 * Inherits codes 1 to 10 from PayType, so the coin charge types share them, and adds 11.
 */
package com.zalrezo.pay.model;

/**
 * Charge type codes of the coin recharges: the pay types, and a second Alipay channel.
 */
public class KPCoinPayType extends PayType {

    public static final String TYPE_ALIPAY2 = "11";
}
