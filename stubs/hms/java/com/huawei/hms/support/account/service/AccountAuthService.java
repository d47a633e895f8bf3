// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hms.support.account.service;

import android.content.Intent;

/** Its sign-in intent opens no Huawei screen; the result that comes back is a cancel. */
public class AccountAuthService {
    public AccountAuthService() {
    }

    public Intent getSignInIntent() {
        return new Intent();
    }
}
