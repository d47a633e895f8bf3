/*
 * Gson-mapped clearance listing page holding page counts, a next-page flag, the current category
 * id, one page of home list items, a list of categories and the top banners. CategoriesBean maps
 * each category's cat_id and name. The topBanner list is typed with TopBanner, which keeps the raw
 * JSON key names as its field names, rather than with TopBannerBean. Getters and setters mirror
 * the public fields.
 */
package com.telmetix.client.module.category.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.List;

public class ClearanceBean {

    public int totalNums;
    public int totalPage;
    public int catId;
    public List<HomeListBean> list;
    /**
     * Each entry gives a category's name and its id, which is read from cat_id through the
     * annotation.
     */
    public List<CategoriesBean> categories;
    public List<TopBanner> topBanner;
    public boolean hasNextPage;
    public static class CategoriesBean {

        public String name;

        @SerializedName("cat_id")
        public int catId;

        public int getCatId() {
            return catId;
        }

        public String getName() {
            return name;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Carries the same banner image and link as TopBanner, but maps the snake-case JSON keys to
     * camelCase fields through annotations.
     */
    public static class TopBannerBean {

        @SerializedName("banners_image")
        public String bannersImage;
        @SerializedName("banners_url")
        public String bannersUrl;

        public String getBannersImage() {
            return bannersImage;
        }

        public String getBannersUrl() {
            return bannersUrl;
        }

        public void setBannersImage(String bannersImage) {
            this.bannersImage = bannersImage;
        }

        public void setBannersUrl(String bannersUrl) {
            this.bannersUrl = bannersUrl;
        }
    }

    /**
     * Its field names equal the JSON keys, so it needs no annotations.
     */
    public static class TopBanner{
        public String banners_image;
        public String banners_url;
    }
    /**
     * Returns the flag exactly as parsed; nothing here checks it against totalPage.
     */
    public boolean isHasNextPage() {
        return this.hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
    public int getTotalNums() {
        return this.totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCatId() {
        return this.catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public List<HomeListBean> getList() {
        return this.list;
    }

    public void setList(List<HomeListBean> list) {
        this.list = list;
    }

    public List<CategoriesBean> getCategories() {
        return this.categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

}
