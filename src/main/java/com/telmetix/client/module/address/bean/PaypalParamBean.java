/*
 * Bundles the order amount, a shipping address override and line items as PayPal request
 * parameters.
 */
package com.telmetix.client.module.address.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaypalParamBean implements Serializable {

    public String intent;
    public String currency;
    public String amount;
    public String flow;
    public String locale;
    public boolean enableShippingAddress;
    public boolean shippingAddressEditable;
    public ShippingAddressOverrideBean shippingAddressOverride;
    /**
     * Starts as an empty list so items can be added without a null check.
     */
    public List<LineItemsBean> lineItems = new ArrayList<>();


    /**
     * Both inner classes are non-static, so each LineItemsBean or ShippingAddressOverrideBean must
     * be created through a PaypalParamBean instance, as in param.new LineItemsBean().
     */
    public class LineItemsBean implements Serializable {
        public String name;
        public String unitAmount;
        public String kind;
        public String description;
        public int quantity;

    }

    public class ShippingAddressOverrideBean implements Serializable {
        public String recipientName;
        public String line1;
        public String line2;
        public String city;
        public String state;
        public String postalCode;
        public String countryCode;
        public String phone;
    }
}
