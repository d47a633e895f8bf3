/*
 * Gson-mapped search category with an id, a name, an image URL and a product count; entries are
 * identified by their category id alone.
 */
package com.telmetix.client.module.category.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchCategoryChildBean implements Serializable {

    @SerializedName("categories_id")
    public String categoryId;

    @SerializedName("categories_name")
    public String categoryName;

    @SerializedName("url")
    public String imageUrl;

    @SerializedName("pro_nums")
    public int proNums;

    /**
     * Two entries are equal only when this one's id is non-null and matches the other's, so two
     * entries with id "12" but different counts count as duplicates in collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof SearchCategoryChildBean) {
            SearchCategoryChildBean taskObj = (SearchCategoryChildBean) obj;
            return categoryId != null && categoryId.equals(taskObj.categoryId);
        }
        return false;
    }

    /**
     * Hashes the id when it is non-empty, so equal entries land in the same bucket; otherwise it
     * falls back to the identity hash.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(categoryId)) {
            return categoryId.hashCode();
        }
        return super.hashCode();
    }
}
