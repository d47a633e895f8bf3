package callbacks;

/**
 * Shows short messages to the user; showing can be switched on and off.
 */
public interface ToastListener {

    void showToast(String message);

    void setEnabled(boolean enabled);
}
