/*
 * Holds whether the product can be sold in the area, along with a message.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

public class CanSaleInArea implements Serializable
{
    public boolean status;
    public String msg;
}
