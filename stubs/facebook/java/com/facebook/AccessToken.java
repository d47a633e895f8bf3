// Stand-in for the Facebook Android SDK, which is not served: no one is ever signed in,
// nothing is shared and nothing is sent; it never touches the network.
package com.facebook;

public final class AccessToken {
    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    /** No one is signed in with Facebook here, so there is never a current token. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
