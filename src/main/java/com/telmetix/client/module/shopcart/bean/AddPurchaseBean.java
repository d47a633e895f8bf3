/*
 * Data for the add-on purchase section: a tag name, an image, a description, view-more text and
 * its products.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddPurchaseBean implements Serializable {
    public String tagTypeName;
    public String image;
    public String describe;
    public String viewmore;
    /**
     * Starts as an empty list instead of null when the bean is constructed.
     */
    public ArrayList<SelectItem> productList = new ArrayList<>();
}
