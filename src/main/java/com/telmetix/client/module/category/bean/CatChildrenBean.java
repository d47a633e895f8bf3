/*
 * Serializable node of a nested category tree with one generic child list and two optional
 * per-level child lists. The level getters return the level list, or fall back to the generic one
 * when the level list is null or empty.
 */
package com.telmetix.client.module.category.bean;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

public class CatChildrenBean implements Serializable {
    private static final long serialVersionUID = 709737015459061601L;

    public String categories_id;
    public String categories_name;
    public List<CatChildrenBean> childs;

    public List<CatChildrenBean> childsSecond;
    public List<CatChildrenBean> childsThird;

    // falls back to childs when the level-specific list is empty
    public List<CatChildrenBean> getChildsSecond() {
        if (CollectionUtils2.isEmpty(childsSecond)) {
            return childs;
        }

        return childsSecond;
    }

    /**
     * Uses the same fallback as getChildsSecond, so an empty or null childsThird yields childs,
     * which is itself null unless assigned.
     */
    public List<CatChildrenBean> getChildsThird() {
        if (CollectionUtils2.isEmpty(childsThird)) {
            return childs;
        }

        return childsThird;
    }

    public List<CatChildrenBean> getChilds() {
        return childs;
    }

    public void setChildsSecond(List<CatChildrenBean> childsSecond) {
        this.childsSecond = childsSecond;
    }

    public void setChildsThird(List<CatChildrenBean> childsThird) {
        this.childsThird = childsThird;
    }
}
