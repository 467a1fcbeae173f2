package com.beltato.supersdk.model.response;

/**
 * The server's answer, as the SDK side names it.
 */
public class ResultWrapper<T> extends com.zalrezo.pay.model.response.ResultWrapper<T> {
}
