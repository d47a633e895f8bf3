/*
 * After a successful login, repeats remindOrder on the stored fragment for the stored order id.
 */
package app.order;

import login.LoginCallback;
import login.LoginUnit;

class ReminderRetryCallback extends LoginCallback {
    final ReminderCallback callback;

    @Override
    public void onSuccess(LoginUnit unit) {
        callback.fragment.remindOrder(callback.orderId);
    }

    ReminderRetryCallback(ReminderCallback callback) {
        this.callback = callback;
    }
}
