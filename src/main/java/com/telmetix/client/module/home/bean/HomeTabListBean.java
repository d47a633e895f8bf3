package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Identifies a home tab by id, name and gender, read from the keys tab_id and tab_name plus
 * gender.
 */
public class HomeTabListBean {
    @SerializedName("tab_id")
    public String tabId;
    @SerializedName("tab_name")
    public String tabNme;
    public String gender;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeTabListBean that = (HomeTabListBean) o;
        // Objects.equals compares nulls safely, so two beans that both lack a gender can still be
        // equal.
        return Objects.equals(tabId, that.tabId) && Objects.equals(tabNme, that.tabNme) && Objects.equals(gender, that.gender);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal beans always hash alike.
        return Objects.hash(tabId, tabNme, gender);
    }

    /**
     * Leaves gender null, so such a bean equals only another bean whose gender is also null.
     */
    public HomeTabListBean(String tabId, String tabNme) {
        this.tabId = tabId;
        this.tabNme = tabNme;
    }
    public HomeTabListBean() {
    }
}
