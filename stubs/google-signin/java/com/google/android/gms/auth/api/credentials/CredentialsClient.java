// Stand-in for Google Sign-In, Smart Lock credentials and GoogleAuthUtil (play-services-auth),
// which this build does not carry: no Google account is ever signed in, no token is issued and no
// credential is saved or read. It never touches the network.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** There is no credential store here: each call fails as not connected. */
public class CredentialsClient {
    CredentialsClient() {
    }

    public Task<Void> save(Credential credential) {
        return notAvailable();
    }

    public Task<Void> delete(Credential credential) {
        return notAvailable();
    }

    public Task<Void> disableAutoSignIn() {
        return notAvailable();
    }

    private static Task<Void> notAvailable() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Credentials are not available")));
    }
}
