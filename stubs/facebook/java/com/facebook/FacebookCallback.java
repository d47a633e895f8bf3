// Stand-in for the Facebook Android SDK, which is not served: no one is ever signed in,
// nothing is shared and nothing is sent; it never touches the network.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
