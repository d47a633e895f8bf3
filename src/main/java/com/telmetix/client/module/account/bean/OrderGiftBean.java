/*
 * Serializable holder of an order gift's icon, text, action, open_way, url and event fields.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class OrderGiftBean implements Serializable {

    public String icon;
    public String text;
    public String action;
    public int open_way;
    public String url;
    public String event;
}
