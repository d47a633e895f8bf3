/*
 * Holds the image and link of the new-customer gift banner.
 */
package com.telmetix.client.module.home.bean;

import java.io.Serializable;

public class NewCustomerGiftBean implements Serializable {
    public String banners_url;
    public String banners_image;
}
