/*
 * Serializable tab entry. `position` holds the grid index of its title row.
 */
package com.telmetix.client.module.push.bean;

import java.io.Serializable;

public class PushCategoryBean implements Serializable {
    public String code;
    public String name;
    public int position;
}
