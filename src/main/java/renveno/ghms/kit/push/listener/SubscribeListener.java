/*
 * Outcome callback for a subscribe or unsubscribe call: success, or failure with its exception.
 */
package renveno.ghms.kit.push.listener;

public interface SubscribeListener {
    void onFail(Exception e);

    void onSuccess();
}
