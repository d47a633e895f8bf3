/*
 * After a successful login, sends the order reminder again with the activity and order id kept in
 * ReminderCallback.
 */
package com.telmetix.client.module.order.activity;

import login.LoginCallback;
import login.LoginUnit;

class ReminderRetryCallback extends LoginCallback {
  final ReminderCallback callback;

  ReminderRetryCallback(ReminderCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(LoginUnit loginUnit) {
    this.callback.activity.remindOrder(this.callback.orderId);
  }
}
