// Stand-in for the Stripe Android SDK, which is not served: no card is added and no payment is
// confirmed or paid. It never touches the network.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
