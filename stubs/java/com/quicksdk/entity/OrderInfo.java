/*
 * Stand-in for QuickSDK's OrderInfo: the order handed to the channel's billing.
 */
package com.quicksdk.entity;

public class OrderInfo {

    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private String quantifier;
    private String extrasParams;
    private int count;
    private double amount;
    private double price;
    private String callbackUrl;
    private String cpOrderID;

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }
}
