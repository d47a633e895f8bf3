package listener;

/**
 * Callbacks for a dialog's show, cancel and dismiss events.
 */
public interface DialogListener {

    /**
     * Called when the dialog is shown.
     */
    void onShow();

    /**
     * Called when the dialog is cancelled.
     */
    void onCancel();

    /**
     * Called when the dialog has been dismissed for any reason.
     */
    void onDismiss();
}
