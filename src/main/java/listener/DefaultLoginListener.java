/*
 * Writes one info line under the SocialLogin tag for each outcome, with the numeric login type. An
 * error is logged through its string form, and a success's result is left out.
 */
package listener;

import app.logging.Logger;
import app.login.SocialLoginListener;
import renveno.login.model.SocialLoginError;
import renveno.login.model.SocialLoginResult;

/**
 * Logs the outcome of every social login, whatever else listens to it.
 */
public class DefaultLoginListener implements SocialLoginListener {

    @Override
    public void onLoginCancel(int loginType) {
        Logger.info("SocialLogin", "login " + loginType + " cancelled");
    }

    @Override
    public void onLoginError(int loginType, SocialLoginError error) {
        Logger.info("SocialLogin", "login " + loginType + " failed: " + error);
    }

    @Override
    public void onLoginSuccess(int loginType, SocialLoginResult result) {
        Logger.info("SocialLogin", "login " + loginType + " succeeded");
    }
}
