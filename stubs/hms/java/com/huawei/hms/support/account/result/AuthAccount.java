// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private AuthAccount() {
    }

    public String getAvatarUriString() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String getAuthorizationCode() {
        return null;
    }

    public int getAccountFlag() {
        return 0;
    }
}
