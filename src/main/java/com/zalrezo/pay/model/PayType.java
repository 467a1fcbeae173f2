/*
 * These are string constants, while PayRecardResult keeps its rtype as an int, so comparing the
 * two needs a conversion between them. KPCoinPayType extends this class to add further codes.
 */
package com.zalrezo.pay.model;

/**
 * Pay type codes of the pay records, one per way of paying.
 */
public class PayType {

    public static final String TYPE_ALIPAY = "1";
    public static final String TYPE_ALIPAY_CODE = "2";
    public static final String TYPE_BANK_CARD = "3";
    public static final String TYPE_VOUCHERS = "4";
    public static final String TYPE_KP_COIN = "5";
    public static final String TYPE_WEIXIN = "6";
    public static final String TYPE_WEIXIN_CODE = "7";
    public static final String TYPE_WEIXIN_H5 = "8";
    public static final String TYPE_WEIXIN_XZH5 = "9";
    public static final String TYPE_GROUP = "10";
}
