/*
 * Listener for social login outcomes, passing the login type number with each cancel, error or
 * success.
 */
package app.login;

import renveno.login.model.SocialLoginError;
import renveno.login.model.SocialLoginResult;

public interface SocialLoginListener {
    void onLoginCancel(int loginType);
    void onLoginError(int loginType, SocialLoginError error);
    void onLoginSuccess(int loginType, SocialLoginResult result);
}
