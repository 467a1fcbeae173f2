package com.beltato.supersdk.model.params;

/**
 * Parameters of an SDK payment.
 */
public class PayParams {
}
