/*
 * Hot-filter entry that can be parsed from JSON or built in code. It holds a title, an icon with
 * its size, a link, a search tag, a type, a category id and name, value ids, a sort id and an
 * extra parameter map, plus a selected flag. Several setters return this so calls can be chained,
 * for example new HotFilterBean().setLink(l).setSearchtag(t). The width and height getters
 * substitute defaults when the stored value is zero.
 */
package com.telmetix.client.module.category.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HotFilterBean implements Serializable {


    /**
     * Fixing the id keeps Java serialization compatible as long as the fields stay compatible.
     */
    public static final long serialVersionUID = 396666666587273643L;
    public String searchtag;
    public String title;
    public String icon;
    public String link;
    public int width;
    public int height;
    public String type;

    public String catName;
    public int id;

    public boolean selected;

    /**
     * Reads mCatId, which Gson fills from cat_id; catName has no annotation and binds to a catName
     * key.
     */
    public int getCatId() {
        return mCatId;
    }

    public String getCatName() {
        return catName;
    }

    public Map<String, String> getExtraParamer() {
        return extraParamer;
    }

    @SerializedName("act_type")
    public String actType;

    /**
     * The annotated fields in this block bind to JSON names that differ from the field names,
     * while the unannotated fields bind by their own names.
     */
    @SerializedName("cat_id")
    public int mCatId;
    @SerializedName("value_id")
    public List<String> mValueId;
    @SerializedName("sort_id")
    public int mSortId;


    public Map<String, String> extraParamer;

    // 0 means unset; fall back to a 4:3 default
    public int getWidth() {
        // For example, a width of 0 and a height of 0 give 4 and 3, while a width of 600 and a
        // height of 0 give 600 and 3, so each side falls back on its own.
        return width == 0 ? 4 : width;
    }

    public int getHeight() {
        return height == 0 ? 3 : height;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    /**
     * Returns this so it can be chained with setSearchtag, setCatName and setExtraParamer; the
     * other setters return void.
     */
    public HotFilterBean setLink(String link) {
        this.link = link;
        return this;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSearchtag() {
        return searchtag;
    }

    public HotFilterBean setSearchtag(String searchtag) {
        this.searchtag = searchtag;
        return this;
    }

    public HotFilterBean setCatName(String catName) {
        this.catName = catName;
        return this;
    }

    public HotFilterBean setExtraParamer(Map<String, String> extraParamer) {
        this.extraParamer = extraParamer;
        return this;
    }

    /**
     * Returns null unless mValueId has been assigned, because the field has no initializer.
     */
    public List<String> getValueId() {
        return mValueId;
    }

    public int getSortId() {
        return mSortId;
    }
}
