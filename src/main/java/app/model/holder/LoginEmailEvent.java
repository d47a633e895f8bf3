package app.model.holder;

/**
 * An email sign-in that the server sent to the sign-in tab (code 20008): the email and password
 * that were tried, and the server's message.
 */
public class LoginEmailEvent {
    private final String email;
    private final String password;
    private final String message;

    public LoginEmailEvent(String email, String password, String message) {
        this.email = email;
        this.password = password;
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getMessage() {
        return message;
    }
}
