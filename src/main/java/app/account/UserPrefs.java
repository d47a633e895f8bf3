/*
 * Keeps the signed-in user's profile in a preferences store named "userPrefs". saveUser copies a
 * UserBean field by field under fixed "user_" keys, and loadUser builds a fresh bean from those
 * same keys. setLoggedIn changes just the login flag between full saves. A field survives a round
 * trip only when both methods use the same key string, so renaming a key on one side alone makes
 * it read back as the helper's default.
 */
package app.account;

import android.content.Context;

import com.telmetix.client.module.account.bean.NewCustomerGiftIconBean;
import com.telmetix.client.module.account.bean.UserBean;

import prefs.PrefsHelper;

public class UserPrefs extends PrefsHelper {

    public UserPrefs(Context context) {
        super(context, "userPrefs");
    }

    /**
     * Builds a new bean on each call, so callers get a snapshot of what is stored at that moment.
     * Keys that were never written come back as whatever PrefsHelper returns by default for that
     * type.
     */
    public UserBean loadUser() {
        UserBean bean = new UserBean();
        bean.loginType = this.getString("user_login_type");
        bean.loginUserToken = this.getString("user_login_token");
        bean.customers_name = this.getString("user_username");
        bean.customers_email = this.getString("user_email");
        bean.telephone = this.getString("user_telephone");
        bean.avatar_url = this.getString("user_avatar_url");
        bean.customers_id = this.getString("user_customers_id");
        // Read from the key that both saveUser and setLoggedIn write, so whichever of those two
        // ran last decides the value.
        bean.isLogin = this.getBoolean("user_is_login");
        bean.lastTimeLogin = this.getLong("user_last_time_login");
        bean.customers_confirm_email = this.getString("user_confirm_email");
        bean.customers_temp_email = this.getInt("user_set_email");
        bean.pointsCount = this.getString("user_points_count");
        bean.wishCount = this.getString("user_wish_list_count");
        bean.couponsCount = this.getString("user_coupons_count");
        bean.msgCount = this.getString("user_msg_count");
        bean.questionCount = this.getString("user_question_count");
        bean.unpaidCount = this.getInt("user_unpaid_count");
        bean.proessingCount = this.getInt("user_processing_count");
        bean.shipedCount = this.getInt("user_shipped_count");
        bean.vipLevel = this.getInt("user_vip_level");
        bean.affliateLevel = this.getString("user_affliate_level");
        bean.is_wholesale = this.getInt("user_is_wholesale");
        bean.is_dropship = this.getInt("user_is_dropship");
        bean.dropshipLevel = this.getInt("user_dropship_level");
        bean.is_license = this.getInt("user_is_license");
        bean.currency = this.getString("user_currency");
        bean.currencySign = this.getString("user_currency_sign");
        bean.instanceToken = this.getString("user_instance_token");
        bean.instanceId = this.getString("user_instance_id");
        // The gift fields are filled only when the freshly built bean already holds a gift object.
        // The two-argument reads return "" for a missing key.
        NewCustomerGiftIconBean newCustomerGift = bean.newCustomerGift;
        if (newCustomerGift != null) {
            newCustomerGift.banners_image = this.getString("user_new_gift_image", "");
            bean.newCustomerGift.banners_url = this.getString("user_new_gift_url", "");
        }
        return bean;
    }

    /**
     * Writes each listed field without clearing the store first, so keys this method does not
     * touch keep whatever was stored there before.
     */
    public void saveUser(UserBean user) {
        // user_login_status and user_is_login both receive the same value from isLoginIn().
        putBoolean("user_login_status", user.isLoginIn());
        putString("user_login_type", user.loginType);
        putString("user_login_token", user.loginUserToken);
        putString("user_username", user.customers_name);
        putString("user_email", user.customers_email);
        putString("user_telephone", user.telephone);
        putString("user_avatar_url", user.avatar_url);
        putString("user_customers_id", user.customers_id);
        putBoolean("user_is_login", user.isLoginIn());
        putLong("user_last_time_login", user.lastTimeLogin);
        putString("user_confirm_email", user.customers_confirm_email);
        putInt("user_set_email", user.customers_temp_email);
        putString("user_points_count", user.pointsCount);
        putString("user_wish_list_count", user.wishCount);
        putString("user_coupons_count", user.couponsCount);
        putString("user_msg_count", user.msgCount);
        putString("user_question_count", user.questionCount);
        putInt("user_unpaid_count", user.unpaidCount);
        putInt("user_processing_count", user.proessingCount);
        putInt("user_shipped_count", user.shipedCount);
        putInt("user_vip_level", user.vipLevel);
        putString("user_affliate_level", user.affliateLevel);
        putInt("user_is_wholesale", user.is_wholesale);
        putInt("user_is_dropship", user.is_dropship);
        putInt("user_dropship_level", user.dropshipLevel);
        putInt("user_is_license", user.is_license);
        NewCustomerGiftIconBean newCustomerGift = user.newCustomerGift;
        if (newCustomerGift != null) {
            putString("user_new_gift_image", newCustomerGift.banners_image);
            putString("user_new_gift_url", user.newCustomerGift.banners_url);
        } else {
            putString("user_new_gift_image", "");
            putString("user_new_gift_url", "");
        }
    }

    /**
     * Updates only user_is_login; every other stored field, including the login token, stays as
     * last saved.
     */
    public void setLoggedIn(boolean isLoggedIn) {
        putBoolean("user_is_login", isLoggedIn);
    }
}
