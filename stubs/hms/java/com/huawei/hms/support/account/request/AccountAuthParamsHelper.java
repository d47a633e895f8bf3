// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setId() {
        return this;
    }

    public AccountAuthParamsHelper setProfile() {
        return this;
    }

    public AccountAuthParamsHelper setEmail() {
        return this;
    }

    public AccountAuthParamsHelper setMobileNumber() {
        return this;
    }

    public AccountAuthParamsHelper setUid() {
        return this;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
