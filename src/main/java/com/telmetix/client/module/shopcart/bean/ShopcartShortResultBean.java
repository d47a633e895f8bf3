/*
 * The result shown after adding to the cart: selected totals, the cart count, grand and subtotal
 * strings, the changed products and the newly added product.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加购物车跳转的bean
 */
public class ShopcartShortResultBean implements Serializable {
    /**
     * The count of all selected items.
     */
    public int selectedTotal; //所有选中的商品数量
    /**
     * The number of items in the selected product block.
     */
    public int selectedNum; //选中的商品块中的商品数量
    public int shopcart_num;
    public String grandTotal;
    public double usGrandTotal;
    public String subtotal;
    public ArrayList<SelectItem> change_product;
    public SelectItem new_product;
}
