/*
 * Result of a confirm call: an int flag plus a message. Unlike its neighbours, it is not
 * Serializable.
 */
package com.telmetix.client.module.order.bean;

public class ConfirmResultBean {
    public int tolottery;
    public String message;
}
