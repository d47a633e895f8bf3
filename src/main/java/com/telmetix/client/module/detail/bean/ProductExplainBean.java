/*
 * Holds the texts, image and link for one explanation entry, such as the entries listed in
 * ProductDiscountBean.discountInfo.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

public class ProductExplainBean implements Serializable
{
    public String discountName;
    public String imageUrl;
    public String hint;
    public String describe;
    public String subtitle;
    public String name;
    public String name2;
    public String timeText;
    public String tagTypeName;
    public String url;
}
