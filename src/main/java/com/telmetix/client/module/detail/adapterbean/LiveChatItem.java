package com.telmetix.client.module.detail.adapterbean;

/**
 * The live chat row of the product page: a title, a line under it and an icon resource.
 */
public class LiveChatItem {
    public String title;
    public String content;
    public int iconUrl;

    public LiveChatItem(String title, String content, int iconUrl) {
        this.title = title;
        this.content = content;
        this.iconUrl = iconUrl;
    }
}
