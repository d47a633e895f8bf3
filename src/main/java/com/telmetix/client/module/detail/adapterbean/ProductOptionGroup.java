/*
 * Holds an option group for display: title, subtitle, lists of keys and values, a message and a
 * url.
 */
package com.telmetix.client.module.detail.adapterbean;

import java.util.List;

public class ProductOptionGroup
{
    public String title;
    public String subtitle;
    public List<String> values;
    public List<String> keys;
    public String message;
    public String url;
}
