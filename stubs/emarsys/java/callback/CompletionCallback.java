// Stand-in for the completion listener of the Emarsys messaging SDK, which the app imports under
// the name callback.CompletionCallback: told null on success, the error otherwise.
package callback;

public interface CompletionCallback {

    void onCompleted(Throwable error);
}
