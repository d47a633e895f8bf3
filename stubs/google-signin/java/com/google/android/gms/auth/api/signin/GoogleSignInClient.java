// Stand-in for Google Sign-In, Smart Lock credentials and GoogleAuthUtil (play-services-auth),
// which this build does not carry: no Google account is ever signed in, no token is issued and no
// credential is saved or read. It never touches the network.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** No one is signed in, so a silent sign-in fails as needing a sign-in. */
    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
