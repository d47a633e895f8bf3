package account;

/**
 * Told when the user confirms, in the delete-account popup, that the saved PayPal account is to
 * be unbound.
 */
public interface AccountActionListener {
    void onConfirmDelete();
}
