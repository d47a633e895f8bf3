/*
 * Handles the reply to remindOrder for one order. On start it dismisses the activity's progress
 * dialog. On success it shows either a coupon popup or a toast. A failure with httpStatus 20001
 * marks the user as logged out and starts a login whose success sends the reminder again through
 * ReminderRetryCallback. The activity and order id are kept for that retry.
 */
package com.telmetix.client.module.order.activity;

import chat.ChatErrorHandler;
import chat.ChatIntent;

import com.telmetix.client.module.order.bean.ReminderCoupon;

import app.account.UserPrefs;

import app.util.JsonUtils;
import app.util.ToastUtils;

import app.order.popup.ReminderCouponPopup;

import apiresult.ApiResult;
import callback.RequestCallback;

import login.LoginManager2;

import app.logging.Logger;

import org.json.JSONObject;

class ReminderCallback implements RequestCallback<String> {
  final OrderDetailActivity activity;
  final String orderId;

  @Override
  public void onFailure(ApiResult error, Throwable exception) {
    ToastUtils.showLongToastApp(error.extraInfo);
    // 20001: login expired, log in again and retry the reminder
    if (error.httpStatus == 20001) {
      UserPrefs prefs = new UserPrefs(this.activity);
      prefs.setLoggedIn(false);

      LoginManager2.getInstance().login(new ChatIntent(this.activity), new ReminderRetryCallback(this), new ChatErrorHandler(this
              .activity));
    }
  }

  @Override
  public void onSuccess(String data, ApiResult httpResultModel) {
    // The popup is created on the first success and stored on the activity, so later reminders
    // reuse it.
    if (this.activity.reminderCouponDialog == null) {
      this.activity.reminderCouponDialog = new ReminderCouponPopup(this.activity, this.activity.binding.rootLayout);
    }

    try {
      // tip holds a JSON string whose "result" object carries message, hasCoupon and couponInfo.
      // Any parsing error is only logged.
      JSONObject root = new JSONObject(httpResultModel.tip).optJSONObject("result");
      String message = root.optString("message");
      if (root.optBoolean("hasCoupon")) {
        ReminderCoupon coupon = JsonUtils.fromJson(root.optString("couponInfo"), ReminderCoupon.class);
        this.activity.reminderCouponDialog.bind(coupon, message);
        this.activity.reminderCouponDialog.show();
      } else {
        ToastUtils.showLongToastApp(message);
      }
    } catch (Exception e) {
      Logger.error(e.toString());
    }
  }

  ReminderCallback(OrderDetailActivity activity, String orderId) {
    this.activity = activity;
    this.orderId = orderId;
  }

  @Override
  public void onStart(ApiResult httpResultModel) {
    this.activity.mDialogHelper.dismiss();
  }
}
