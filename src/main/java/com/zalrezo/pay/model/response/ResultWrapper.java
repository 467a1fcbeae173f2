/*
 * Generic envelope that HttpToolkit.checkResult returns, typed to the payload class such as
 * LoginResult or String. Callers test getCode against 1 before reading getData, and
 * CheckUtil.checkCode rejects negative codes.
 */
package com.zalrezo.pay.model.response;

/**
 * The server's answer: code 1 success, 0 a business failure with a message, a negative code a
 * system error; data is the payload encrypted by DesUtil until it is decoded into a T.
 */
public class ResultWrapper<T> {

    private int code;
    private String msg;
    private T data;
    private String sign;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }
}
