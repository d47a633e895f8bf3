/*
 * Holds quantity selector state: the allowed minimum and maximum count, the current num, a status,
 * a showStocks value and hint texts.
 */
package com.telmetix.client.module.detail.adapterbean;

import java.io.Serializable;

public class ProductQtyItem  implements Serializable
{
    public int mMinCount;
    public int mMaxCount;
    public int num;
    public int status;
    public int showStocks;
    public String mMaxHint;
    public String mQualityHint;
}
