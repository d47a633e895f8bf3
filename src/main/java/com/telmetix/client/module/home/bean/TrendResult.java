/*
 * Holds the trend list read from the trend key. Each Trend maps its snake_case keys to fields and
 * adds a selection flag.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrendResult implements Serializable {
    @SerializedName("trend")
    public List<Trend> mTrendList;


    public class Trend implements Serializable {

        @SerializedName("trend_id")
        public String mTrendId;

        @SerializedName("trend_name")
        public String mTrendName;

        @SerializedName("image_url")
        public String mImageUrl;

        @SerializedName("url")
        public String mUrl;

        @SerializedName("products_id")
        public String mProductId;

        /**
         * Has no key mapping, so it stays false unless it is set directly or the JSON holds a key
         * named mSelected.
         */
        public boolean mSelected;

        public Trend() {

        }
    }

}
