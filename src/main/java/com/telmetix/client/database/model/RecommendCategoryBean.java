/*
 * Serializable record of a category name key with a view counter and display name, identified by a
 * nullable Long id; fields are public and also set through setters.
 */
package com.telmetix.client.database.model;

import java.io.Serializable;

public class RecommendCategoryBean implements Serializable {
    private static final long serialVersionUID = -4027424347064094125L;
    public Long id;
    public int viewCount;
    public String category;
    public String name;

    public RecommendCategoryBean() {
    }

    /**
     * Parameters come as id, category, viewCount, name, which differs from the field order, so
     * positional callers must follow this signature.
     */
    public RecommendCategoryBean(final Long id, final String category, final int viewCount,
                                 final String name) {
        this.id = id;
        this.category = category;
        this.viewCount = viewCount;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setViewCount(final int viewCount) {
        this.viewCount = viewCount;
    }

}
