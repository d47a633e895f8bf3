/*
 * Serializable pair of a layout type name and the URL its layout file is downloaded from.
 */
package com.telmetix.client.module.promotion.bean;

import java.io.Serializable;

public class DynamicLayoutBean implements Serializable {
    public String type;
    public String url;
}
