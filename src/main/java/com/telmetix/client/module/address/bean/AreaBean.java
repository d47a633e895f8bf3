/*
 * Groups two Gson-mapped models for a country and its sub-areas, both using one-letter JSON keys
 * so each record stays short. Country implements data.country.Country and owns a list of LevelItem
 * children, while LevelItem implements Region. The two decide differently whether a further level
 * exists: a country by having a non-empty child list, an item by a positive level count.
 */
package com.telmetix.client.module.address.bean;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import data.country.Region;

import java.util.List;

public class AreaBean {

    public static class Country implements data.country.Country {

        /**
         * The JSON keys here are single letters from a to f, so the payload must use these exact
         * names; renaming a field is harmless, changing an annotation is not.
         */
        @SerializedName("a")
        private String mId;

        /**
         * 国家代码
         */
        @SerializedName("c")
        private String mAbbr;

        @SerializedName("b")
        private String mName;
        @SerializedName("d")
        private String mPhoneCode;
        /**
         * 1：是主要国家
         */
        @SerializedName("e")
        private int mMajorCountry;

        /**
         * 地区列表
         */
        @SerializedName("f")
        private List<LevelItem> mChildren;

        @Override
        public String getId() {
            return mId;
        }

        public void setId(String mId) {
            this.mId = mId;
        }

        @Override
        public String getName() {
            return mName;
        }

        /**
         * Always empty: this model carries no image.
         */
        @Override
        public String getImageUrl() {
            return "";
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        /**
         * CollectionUtils.isEmpty treats null and empty alike, so a country parsed without key "f"
         * reports no next level.
         */
        @Override
        public boolean haveNextLevel() {
            return !CollectionUtils.isEmpty(mChildren);
        }

        public List<LevelItem> getChildren() {
            return mChildren;
        }

        /**
         * Returns the same value as getAbbr; both read key "c".
         */
        @Override
        public String getCountriesIsoCode() {
            return mAbbr;
        }

        public int getMajorCountry() {
            return mMajorCountry;
        }

        /**
         * Only the value 1 marks a major country; 0, 2 or a negative value are all false.
         */
        @Override
        public boolean isMajorCountry() {
            return mMajorCountry == 1;
        }

        public void setMajorCountry(int mMajorCountry) {
            this.mMajorCountry = mMajorCountry;
        }

        /**
         * These fluent setters return this so a Country can be built in one chain; setId and
         * setName return void and cannot be chained.
         */
        public Country setChilds(List<LevelItem> childs) {
            this.mChildren = childs;
            return this;
        }

        public Country setAbbr(String abbr) {
            mAbbr = abbr;
            return this;
        }

        @Override
        public String getAbbr() {
            return mAbbr;
        }

        public Country setPhoneCode(String phoneCode) {
            mPhoneCode = phoneCode;
            return this;
        }

        @Override
        public String getPhoneCode() {
            return mPhoneCode;
        }
    }

    public static class LevelItem implements Region {

        @SerializedName("x")
        private String mId;

        @SerializedName("y")
        private String mName;

        @SerializedName("z")
        private int mNextLevel;

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public boolean haveNextLevel() {
            // Only the count matters: any value above 0, such as 2, means another level; 0 or a
            // negative value makes this item a leaf.
            return mNextLevel > 0;
        }

        public int getNextLevel() {
            return mNextLevel;
        }

        public LevelItem setId(String mId) {
            this.mId = mId;
            return this;
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        public void setNextLevel(int mNextLevel) {
            this.mNextLevel = mNextLevel;
        }
    }
}
