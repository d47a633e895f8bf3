/*
 * Banner shown when the cart is empty, with its title, its URL and the user's login state.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;

public class ShopCartEmptyBanner implements Serializable {
    public String banners_title;
    public String banners_url;
    public boolean isLogin;
}
