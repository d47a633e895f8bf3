/*
 * Gson-mapped category entry for navigation, carrying ids, a name, an image, a link, a gender and
 * a brand, plus an optional nested list of child categories of the same type.
 */
package com.telmetix.client.module.category.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable {
    @SerializedName("position_id")
    public String positionId;
    @SerializedName("cate_id")
    public String categoryId;
    @SerializedName("cate_name")
    public String categoryName;
    @SerializedName("image_url")
    public String imageUrl;
    public String url;
    public String gender;

    @SerializedName("brand_id")
    public String brandId;

    public String cache_code;

    /**
     * Starts at 1 until a value is assigned, and showAll starts at 0 the same way.
     */
    public int type = 1;
    @SerializedName("show_all")
    public int showAll = 0;// 是否显示 All ,或者不显示

    public ArrayList<CategoryBean> childs;


}
