package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.NewCustomerGiftActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.home.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Call;
import stubserver.RewardsApi;
import stubserver.Store;

/** The welcome gift after registering. The VIP upgrade notice. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAndVipTest extends RewardsTestBase {

    private NewCustomerGiftActivity welcome(String target) {
        Intent intent = new Intent(app(), NewCustomerGiftActivity.class)
                .putExtra("register_success_image", server.baseUrl() + "/img/welcome.png")
                .putExtra("register_success_url", target);
        NewCustomerGiftActivity page = Robolectric.buildActivity(NewCustomerGiftActivity.class, intent).setup().get();
        // The close button shows once the gift has scaled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_register_success_close).getVisibility());
        return page;
    }

    @Test
    public void theWelcomeGiftLeadsToMyCouponsOrToItsOffer() {
        signedInShopper("wen@example.com");
        NewCustomerGiftActivity page = welcome("https://shop.example/account/couponCenter.html");
        tap(page.findViewById(R.id.tv_view_coupons));
        assertEquals(MyCouponsAct.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(page.isFinishing());

        NewCustomerGiftActivity again = welcome("https://shop.example/account/couponCenter.html");
        tap(again.findViewById(R.id.tv_get_offers));
        assertEquals(CouponCenterActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** The VIP part of the home settings, as the stand-in gives it to this user. */
    private Map<String, Object> vipNotice(Store.User user) {
        synchronized (server.store) {
            return RewardsApi.vipNotice(new Call(server.store, sessionOf(user), "/api/ajax/getBaseSettings/", new LinkedHashMap<>(), ""));
        }
    }

    @Test
    public void aNewVipLevelIsAnnouncedOnceOnTheMainScreen() {
        Store.User user = signedInShopper("vip@example.com");
        placeOrder(user);

        // The home tab loads the settings, which carry the notice, and the main screen shows it.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        TextView content = (TextView) await("the VIP notice", () -> inWindows(v -> v.getId() == R.id.tv_content));
        assertEquals("You are now a Silver member.", content.getText().toString());
        // Showing it tells the stand-in that it was seen.
        await("the notice marked seen", () -> "0".equals(vipNotice(user).get("is_show_vip_upgrade")));
        // The settings' currency loads them again, and an answer that still carries the notice
        // shows it again: it is closed once the answers are in.
        awaitRequestsAnswered();

        tap(inWindows(v -> v.getId() == R.id.btn_close));
        await("the notice closing", () -> inWindows(v -> v.getId() == R.id.tv_content) == null);
        assertTrue(!main.isFinishing());
        controller.pause().stop().destroy();
    }

}
