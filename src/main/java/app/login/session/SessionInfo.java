package app.login.session;

import com.telmetix.client.module.account.bean.UserBean;

/**
 * What a login screen learnt when the user signed in: the server's response, the signed-in user,
 * and whether the account was just created.
 */
public class SessionInfo {
    public String response;
    public UserBean user;
    public boolean isRegister;
}
