/*
 * Serializable search history entry holding the searched text, a date kept as a string and a
 * nullable Long id.
 */
package com.telmetix.client.database.model;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {
    private static final long serialVersionUID = 854121582373026204L;
    public Long id;
    public String content;
    public String date;

    public SearchHistoryBean() {
    }

    /**
     * Takes date before content, the reverse of the field order, so callers must pass them in this
     * order.
     */
    public SearchHistoryBean(final Long id, final String date, final String content) {
        this.id = id;
        this.date = date;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setId(final Long id) {
        this.id = id;
    }

}
