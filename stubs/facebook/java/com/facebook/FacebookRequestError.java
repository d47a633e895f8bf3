// Stand-in for the Facebook Android SDK, which is not served: no one is ever signed in,
// nothing is shared and nothing is sent; it never touches the network.
package com.facebook;

/** The error of a Graph API response; with nothing sent, there is none. */
public class FacebookRequestError {
}
