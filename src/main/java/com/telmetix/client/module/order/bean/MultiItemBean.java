/*
 * Wraps one row of a multi-type list. An int type tells rows apart, and each row can carry an
 * UnCommentBean, a label list and a name. Label is the tag item that
 * UnCommendProductBean.ServiceRating also lists, with the JSON key label read into labelName.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The constructor and setters store the given references as they are, so the caller's labels list
 * and UnCommentBean are shared with this row, not copied.
 */
public class MultiItemBean {

    private int type;
    private String itemName;
    private UnCommentBean data;
    private ArrayList<Label> labels;

    public MultiItemBean(int type, UnCommentBean data, ArrayList<Label> labels, String itemName) {
        this.type = type;
        this.data = data;
        this.labels = labels;
        this.itemName = itemName;
    }

    public UnCommentBean getData() {
        return data;
    }

    public String getItemName() {
        return itemName;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public int getType() {
        return type;
    }

    public void setData(UnCommentBean data) {
        this.data = data;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static, so it needs no enclosing MultiItemBean and can serve as the element type of
     * ServiceRating's lists.
     */
    public static class Label implements Serializable {
        public int getIndex() {
            return index;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        /**
         * The JSON key is label. index has no annotation, so it maps from a key spelled index.
         */
        @SerializedName("label")
        private String labelName;
        private int index;
    }
}
