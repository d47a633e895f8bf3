// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.referral.util;

public class Product {
    public void setSku(String sku) {
    }

    public void setName(String name) {
    }

    public void setPrice(double price) {
    }

    public void setQuantity(int quantity) {
    }
}
