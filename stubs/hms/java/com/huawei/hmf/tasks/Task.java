// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hmf.tasks;

/** A task that is already complete: succeeded with a result, failed, or cancelled. */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;
    private final boolean canceled;

    public Task(TResult result, Exception exception, boolean canceled) {
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
    }

    public boolean isSuccessful() {
        return !canceled && exception == null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
