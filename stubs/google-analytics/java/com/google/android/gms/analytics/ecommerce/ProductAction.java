// Stand-in for Google Analytics v4 (play-services-analytics), which this build does not carry:
// hits are built and then dropped; nothing is sent. It never touches the network.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
    public ProductAction(String action) {
    }

    public ProductAction setProductActionList(String list) {
        return this;
    }

    public ProductAction setTransactionId(String transactionId) {
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return this;
    }
}
