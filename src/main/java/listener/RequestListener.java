package listener;

/**
 * Callbacks for one request, from onStart through onComplete.
 */
public interface RequestListener {

    void onStart();

    /**
     * Success result
     * @param result request result
     */
    void onSuccess(String result);

    /**
     * Error message for explains the error
     * @param e     error message
     * @param desc  error cause
     */
    void onError(String e, Throwable desc);

    /**
     * Task is finish.
     */
    void onComplete();
}
