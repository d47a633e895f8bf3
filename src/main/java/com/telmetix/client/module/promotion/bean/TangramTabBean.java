/*
 * Serializable tab entry; TangramTabView fills childJson and containerId after parsing the others
 * from JSON.
 */
package com.telmetix.client.module.promotion.bean;

import java.io.Serializable;

public class TangramTabBean implements Serializable {
    public String name;
    public int size;
    public int position;

    public String childJson;
    public String containerId;
}
