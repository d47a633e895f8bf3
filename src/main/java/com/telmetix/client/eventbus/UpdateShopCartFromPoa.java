/*
 * Serializable event bundling the inputs for a cart update: selected attribute values keyed by
 * string, a count, the product detail, a cart id and a product id. The constructor sets every
 * value, and getters expose them without setters.
 */
package com.telmetix.client.eventbus;

import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;

import java.io.Serializable;
import java.util.HashMap;

public class UpdateShopCartFromPoa implements Serializable {
    private HashMap<String, AttrItemValue> mCurrentAttrs;
    private int mCount;
    private ProductInfoBean.ProductDetailBean mProductDetailBean;
    private String mCartId;
    private String mProductsId;

    public UpdateShopCartFromPoa(HashMap<String, AttrItemValue> currentAttrs, int count,
                                 ProductInfoBean.ProductDetailBean productDetailBean, String cartId, String productsId) {
        this.mCurrentAttrs = currentAttrs;
        this.mCount = count;
        this.mProductDetailBean = productDetailBean;
        this.mCartId = cartId;
        this.mProductsId = productsId;
    }

    public String getCartId() {
        return mCartId;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Returns the same map reference the constructor stored, so a change made by any reader is
     * seen by every other holder of it.
     */
    public HashMap<String, AttrItemValue> getCurrentAttrs() {
        return mCurrentAttrs;
    }

    public ProductInfoBean.ProductDetailBean getProductDetailBean() {
        return mProductDetailBean;
    }

    public String getProductsId() {
        return mProductsId;
    }
}
