/*
 * Mutable holder keyed by a gift id that is fixed at construction. giftNo stays null and isGet
 * false until the setters fill them.
 */
package com.zalrezo.pay.model.kpresponse;

/**
 * A gift package; giftNo and isGet are filled in once it is claimed.
 */
public class GiftInfo {

    private String giftId;
    private String giftNo;
    private boolean isGet;

    public GiftInfo(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftNo() {
        return giftNo;
    }

    public void setGiftNo(String giftNo) {
        this.giftNo = giftNo;
    }

    public void setIsGet(boolean isGet) {
        this.isGet = isGet;
    }
}
