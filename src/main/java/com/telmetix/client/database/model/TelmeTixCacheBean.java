/*
 * Serializable cache entry storing a data string under a type label, together with a primitive
 * time value and a nullable Long id.
 */
package com.telmetix.client.database.model;

import java.io.Serializable;

public class TelmeTixCacheBean implements Serializable {
    private static final long serialVersionUID = -8834359168885826693L;
    public Long id;
    public String type;
    public long time;
    public String data;

    public TelmeTixCacheBean() {
    }

    /**
     * time arrives as a boxed Long and is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public TelmeTixCacheBean(final Long id, final Long time, final String type, final String data) {
        this.id = id;
        this.type = type;
        this.time = time;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public Long getId() {
        return id;
    }

    public void setData(final String data) {
        this.data = data;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
