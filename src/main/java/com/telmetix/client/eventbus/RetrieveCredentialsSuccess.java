/*
 * Serializable event wrapping one Google Play services Credential, given to the constructor and
 * returned unchanged by getCredential.
 */
package com.telmetix.client.eventbus;

import com.google.android.gms.auth.api.credentials.Credential;

import java.io.Serializable;

public class RetrieveCredentialsSuccess implements Serializable {
    private Credential mCredential;

    public RetrieveCredentialsSuccess(Credential credential) {
        this.mCredential = credential;
    }

    public Credential getCredential() {
        return mCredential;
    }
}
