/*
 * Holds the result of adding one product to the cart. The JSON key freegift_message maps to
 * freegiftMessage, and statistics keeps its keys in insertion order.
 */
package com.telmetix.client.module.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class AddShopCartResult implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -867717056771287252L;
    public int cartNumber = 0;
    public String orderId;
    @SerializedName("freegift_message")
    public String freegiftMessage;
    public LinkedHashMap<String, Object> statistics;
    public String buyImageUrl;
}
