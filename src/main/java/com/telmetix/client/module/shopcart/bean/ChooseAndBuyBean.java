/*
 * A choose-and-buy offer: the tips text, the maximum count held as a string, the current selection
 * count and the products.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseAndBuyBean implements Serializable {
    public String tips;
    public String maxCount;
    public int selectCount;
    public ArrayList<SelectItem> productList;
}
