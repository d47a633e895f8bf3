/*
 * Handles the reminder response for one order. On success it parses result.tip as JSON, reads
 * message and hasCoupon from its result object, and either shows the coupon popup with the parsed
 * couponInfo or toasts the message. Parse errors are only logged. When httpStatus is 20001 it
 * clears the login flag and starts a login whose ReminderRetryCallback repeats the reminder.
 */
package app.order;

import app.account.UserPrefs;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import login.LoginManager2;
import app.order.popup.ReminderCouponPopup;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.logging.Logger;
import apiresult.ApiResult;
import callback.RequestCallback;

import com.telmetix.client.module.order.bean.ReminderCoupon;

import org.json.JSONObject;

class ReminderCallback implements RequestCallback<String> {
    final OrderListFragment fragment;
    final String orderId;

    @Override
    public void onStart(ApiResult result) {
        fragment.dismissLoader();
    }

    @Override
    public void onSuccess(String data, ApiResult result) {
        // The popup is anchored on pullToRefresh and stored on the fragment, so later reminders
        // reuse it.
        if (null == fragment.reminderCouponDialog) {
            fragment.reminderCouponDialog = new ReminderCouponPopup(fragment.getContext(), fragment.pullToRefresh);
        }

        try {
            JSONObject json = new JSONObject(result.tip);
            json = json.optJSONObject("result");
            final String tip = json.optString("message");

            if (json.optBoolean("hasCoupon")) {
                ReminderCoupon coupon = JsonUtils.fromJson(json.optString("couponInfo"), ReminderCoupon.class);
                fragment.reminderCouponDialog.bind(coupon, tip);
                fragment.reminderCouponDialog.show();
            } else {
                ToastUtils.showLongToastApp(tip);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    @Override
    public void onFailure(ApiResult result, Throwable throwable) {
        ToastUtils.showLongToastApp(result.extraInfo);
        // Session expired: log in again, then retry the reminder
        if (result.httpStatus == 20001) {
            (new UserPrefs(fragment.getContext())).setLoggedIn(false);
            LoginManager2.getInstance().login(new ChatIntent(fragment.getContext()), new ReminderRetryCallback(this), new ChatErrorHandler(fragment.getContext()));
        }
    }

    ReminderCallback(OrderListFragment fragment, String orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }
}
