/*
 * Image and link for the new-customer gift banner on the account page.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class NewCustomerGiftIconBean implements Serializable {

    public String banners_image;
    public String banners_url;

}
