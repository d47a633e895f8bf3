package app.order;

import app.login.LoginCallback;
import app.login.LoginUnit;

class ReminderRetryCallback extends LoginCallback {
    final ReminderCallback callback;

    @Override
    public void onSuccess(LoginUnit unit) {
        // Repeats the original reminder, for the same order, after login succeeds.
        callback.fragment.remindOrder(callback.orderId);
    }

    ReminderRetryCallback(ReminderCallback callback) {
        this.callback = callback;
    }
}
