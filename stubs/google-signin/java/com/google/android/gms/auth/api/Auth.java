// Stand-in for Google Sign-In, Smart Lock credentials and GoogleAuthUtil (play-services-auth),
// which this build does not carry: no Google account is ever signed in, no token is issued and no
// credential is saved or read. It never touches the network.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class Auth {
    /** The sign-in API can't be connected here: building a client for it fails. */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Api.Client, GoogleSignInOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options,
                                              ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
                    throw new UnsupportedOperationException("Google sign-in is not available");
                }
            }, new Api.ClientKey<>());

    /** Its sign-in intent opens no Google screen, and any result read back is a cancel. */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent();
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
    };

    private Auth() {
    }
}
