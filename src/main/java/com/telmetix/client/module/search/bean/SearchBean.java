/*
 * Holds hot search words, both as plain strings and as SearchHotKeyBean entries.
 */
package com.telmetix.client.module.search.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchBean {

	public ArrayList<String> hotKeyWord;

	public List<SearchHotKeyBean> list;//大家都在搜热搜词

	public String hotKeyWordBid;

}
