/*
 * Holds a message, an integer review_type and an order id.
 */
package com.telmetix.client.module.review.bean;

public class ReviewLimitBean {

    public ReviewLimitBean() {
    }

    public String msg;
    public int review_type;
    public String order_id;


}
