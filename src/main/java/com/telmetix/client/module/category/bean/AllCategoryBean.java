/*
 * Gson-mapped category node holding an id, a category id, a name, an image URL and a parent id,
 * plus a child list so nodes can be linked into a tree. Fields are public and are also reached
 * through getters and setters. Two getters add behaviour: one turns a null category id into an
 * empty string, and the other prefers a temporary name for display.
 */
package com.telmetix.client.module.category.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCategoryBean implements Serializable {
    /**
     * Overrides categoryName for display whenever it is non-empty; it has no serialized-name
     * annotation, so Gson binds it by its field name.
     */
    public String categoryTempName;

    /**
     * Writes "" back into the field on null, so later direct reads of the field see "" as well.
     */
    public String getCategoryId() {
        if (categoryId == null) {
            categoryId = "";
        }
        return categoryId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a categoryTempName of "" still falls through
     * to categoryName.
     */
    public String getCategoryShowName() {
        if (!TextUtils.isEmpty(categoryTempName)) {
            return categoryTempName;
        } else {
            return categoryName;
        }
    }

    public AllCategoryBean() {
    }

    public AllCategoryBean(Long id, String categoryId, String categoryName, String imageUrl) {
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.imageUrl = imageUrl;
    }

    public AllCategoryBean(Long id, String categoryId, String categoryName, String imageUrl, String categoryParentId) {
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.imageUrl = imageUrl;
        this.categoryParentId = categoryParentId;
    }


    public Long id;

    @SerializedName("categories_id")
    public String categoryId;

    @SerializedName("categories_name")
    public String categoryName;

    @SerializedName("productsImage")
    public String imageUrl;

    @SerializedName("parent_id")
    public String categoryParentId;

    /**
     * Starts as an empty list so callers can add children without a null check.
     */
    public List<AllCategoryBean> childs = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryParentId() {
        return categoryParentId;
    }

    public Long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryParentId(String categoryParentId) {
        this.categoryParentId = categoryParentId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
