/*
 * Serializable search suggestion data read with Gson: title text, popular and category texts with
 * their bid values, supplement words, and lists of recommended categories, associated categories
 * and suggested words, whose items use the three inner classes.
 */
package com.telmetix.client.module.search.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchRecommendBean implements Serializable {

    public String timestamp;

    public String title;

    public String popular;

    /**
     * The snake-case JSON keys popular_bid and category_bid map onto camel-case fields.
     */
    @SerializedName("popular_bid")
    public String popularBid;

    public String category;

    @SerializedName("category_bid")
    public String categoryBid;

    public ArrayList<String> supplement = new ArrayList<>();

    public List<SearchRecommendCategory> recommendCategory = new ArrayList<>();

    public class SearchRecommendCategory implements Serializable {
        public String categories_name;
        public String categories_id;
        public String parent_id;
        public String productsImage;
    }

    public class SuggestWordModel implements Serializable{
        public String categoriesId;
        public String categoriesName;
        public String formatCategoriesName;
        public String suggestWord;
    }


    /**
     * Read from the JSON key "associateCat" into the m-prefixed field.
     */
    @SerializedName("associateCat")
    public List<AssociateCat> mAssociateCat = new ArrayList<>();

    public class AssociateCat implements Serializable{
        public String name;
        public String url;
        public String mBid;
    }

    /**
     * Has no annotation, so Gson matches this list by its field name.
     */
    public List<SuggestWordModel> mSuggestWordModels = new ArrayList<>();
}
