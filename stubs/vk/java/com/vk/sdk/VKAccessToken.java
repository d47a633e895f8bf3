// Stand-in for the VK Android SDK, which is not served: no one is ever signed in to VK and nothing
// is posted. It never touches the network.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    public String secret;
    public String email;

    private VKAccessToken() {
    }

    /** No one is signed in to VK here, so there is never a current token. */
    public static VKAccessToken currentToken() {
        return null;
    }
}
