/*
 * Pairs an order status name and id with its count, which is held as text.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class OrderCountBean implements Serializable {

    public String status_name;
    public int status_id;
    public String count;

    public OrderCountBean(String status_name, int status_id, String count) {
        this.status_id = status_id;
        this.count = count;
        this.status_name = status_name;
    }

    /**
     * A no-argument form, for callers or deserializers that fill the fields later.
     */
    public OrderCountBean() {
    }
}
