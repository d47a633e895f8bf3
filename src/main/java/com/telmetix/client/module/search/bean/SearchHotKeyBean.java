/*
 * One hot search entry: a keyword, an icon and a url.
 */
package com.telmetix.client.module.search.bean;

import java.io.Serializable;

public class SearchHotKeyBean implements Serializable {

    public String keyword;

    public String icon;

    public String url;
}
