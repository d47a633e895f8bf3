/*
 * Plain holder for a top banner's image, link target and size.
 */
package com.telmetix.client.module.common.bean;

public class TopBanner {
    public String banners_image;
    public String banners_url;
    public int height;
    public int width;
}
