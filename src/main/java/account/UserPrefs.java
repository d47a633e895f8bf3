/*
 * Keeps card-binding flags and a card status in the "userPrefs" store, prefixing every key with
 * the current customer id from AppState so customers sharing a device keep separate values. Reads
 * fall back to status 0, binding true and show-binding false.
 */
package account;

import android.content.Context;

import app.config.AppState;
import prefs.PrefsHelper;

public class UserPrefs extends PrefsHelper {

    public UserPrefs(Context context) {
        super(context, "userPrefs");
    }

    public int getStripeCardStatus() {
        // With customer id 42 the key is "42stripeCardStatus", so the id AppState holds at call
        // time decides which customer's value is read or written.
        return getInt(AppState.getInstance().getCustomerId()+"stripeCardStatus", 0);
    }

    public boolean isBindingCard(){
        return getBoolean(AppState. getInstance().getCustomerId() +"isBindingCard", true);
    }

    public boolean isShowBinding(){
        return getBoolean(AppState. getInstance().getCustomerId() +"isShowBinding", false);
    }

    public void setBindingCard(boolean showBindingCard) {
        putBoolean(AppState. getInstance().getCustomerId() +"isBindingCard", showBindingCard);
    }

    public void setShowBinding(boolean showBindingCard) {
        putBoolean(AppState. getInstance().getCustomerId() +"isShowBinding", showBindingCard);
    }

    public void setStripeCardStatus(int stripeCardStatus) {
        putInt(AppState. getInstance().getCustomerId() +"stripeCardStatus", stripeCardStatus);
    }


}
