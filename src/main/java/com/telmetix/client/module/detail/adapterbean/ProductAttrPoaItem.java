/*
 * Bundles one attribute row of the product detail: the AttrItem and its parent Attribute, the
 * selected value name, per-state size maps in stateSize, and display flags.
 */
package com.telmetix.client.module.detail.adapterbean;

import com.telmetix.client.module.detail.bean.ProductInfoBean;

import java.io.Serializable;
import java.util.HashMap;

public class ProductAttrPoaItem implements Serializable
{
    /**
     * Starts true, so the country code shows unless a caller clears it.
     */
    public boolean showCountryCode = true;
    public HashMap<String, HashMap<String, String>> stateSize;
    public boolean hasDifferentCountrySize; // 是否有不同的size
    public String mSelectedItemName;
    public String poaDescription;
    public ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem;
    public ProductInfoBean.ProductDetailBean.Attribute attribute;
    public boolean isShowChart;
}
