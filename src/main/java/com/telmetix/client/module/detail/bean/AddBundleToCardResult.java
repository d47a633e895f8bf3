/*
 * Holds the result of adding a bundle to the cart: status flag, message, updated cart count, and a
 * statistics map kept in insertion order.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class AddBundleToCardResult implements Serializable
{
    public String message;
    public boolean status;
    public int cartNum;
    public LinkedHashMap<String, Object> statistics;
}
