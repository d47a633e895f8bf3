/*
 * An activity that listens for Google API client connection failures; both overridden callbacks,
 * for a failed connection and a pointer-capture change, have empty bodies, so neither event has
 * any effect.
 */
package com.telmetix.client.module.address.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telmetix.client.base.activity.BaseActivity;

public class AutoFindAddressActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener{

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

}
