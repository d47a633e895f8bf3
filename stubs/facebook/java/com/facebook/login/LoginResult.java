// Stand-in for the Facebook Android SDK, which is not served: no one is ever signed in,
// nothing is shared and nothing is sent; it never touches the network.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
