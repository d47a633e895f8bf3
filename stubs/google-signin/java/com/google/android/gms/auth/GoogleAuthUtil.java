// Stand-in for Google Sign-In, Smart Lock credentials and GoogleAuthUtil (play-services-auth),
// which this build does not carry: no Google account is ever signed in, no token is issued and no
// credential is saved or read. It never touches the network.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /** No token can be issued here. */
    public static String getToken(Context context, Account account, String scope) throws IOException {
        throw new IOException("Google account tokens are not available");
    }
}
