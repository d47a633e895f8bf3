/*
 * Result of adding an item to the cart: a message and the cart's item count.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;

public class AddShopcartResult implements Serializable {
    public String message;
    public int cartNumber;
}
