package listener;

/**
 * Told when the user closes the share panel without sharing (CommonSharePopWindow).
 */
public interface ShareCallback {

    void onCancel();
}
