// Stand-in for the Facebook Android SDK, which is not served: no one is ever signed in,
// nothing is shared and nothing is sent; it never touches the network.
package com.facebook;

public class GraphResponse {
    private FacebookRequestError error;

    GraphResponse() {
    }

    public FacebookRequestError getError() {
        return error;
    }
}
