/*
 * Holds a public PlaceOrderBean field; with no constructor, it starts null.
 */
package app.model.holder;

import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

public class PlaceOrderHolder {
    public PlaceOrderBean placeOrder;
}
