// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.referral.util;

/** Nothing is sent, so the event keeps none of what it is given. */
public class CommerceEvent {
    public void addProduct(Product product) {
    }

    public void setTransactionID(String transactionId) {
    }

    public void setRevenue(double revenue) {
    }

    public void setShipping(double shipping) {
    }

    public void setTax(double tax) {
    }

    public void setCurrencyType(CurrencyType currencyType) {
    }
}
