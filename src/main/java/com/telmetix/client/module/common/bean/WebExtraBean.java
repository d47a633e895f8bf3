/*
 * Serializable holder passing an order id as extra data.
 */
package com.telmetix.client.module.common.bean;

import java.io.Serializable;

public class WebExtraBean implements Serializable {
    public String orderId;
}
