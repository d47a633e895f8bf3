/*
 * Tests of three flows against the local store: the order-gift prize page, the new-user offer
 * page, and inviting friends for a free gift with its list of shares. Most tests sign a shopper in
 * and adjust the store's data, such as orders, sessions, account date or referrals. They then open
 * the page by link or intent, wait for its views or popup windows, tap, and check the next started
 * screen through nextScreen. Direct edits to server.store are made while holding its monitor.
 * gifts reads a category tab's product ids, and invitedFriendOrders builds a referred friend with
 * one order.
 */
package com.telmetix.client.module.newuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;
import com.telmetix.client.module.account.RewardsTestBase;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.newuser.activity.FreeGiftInviteActivity;
import com.telmetix.client.module.newuser.activity.MyShareActivity;
import com.telmetix.client.module.newuser.activity.NewUserGiftActivity;
import com.telmetix.client.module.newuser.activity.NewUserOfferActivity;
import com.telmetix.client.module.newuser.bean.NewUserOfferBean;
import com.telmetix.client.module.newuser.bean.ShareOrderBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.coupons.CouponsFragment;
import newuser.offer.NewUserOfferPresenter;
import com.telmetix.client.module.home.bean.HomeListBean;
import stubserver.Store;

/**
 * The order-gift prizes and using one. The new-user offer, its coupons and free gifts.
 * Inviting friends for a free gift and the list of my shares.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest extends RewardsTestBase {

    // ---- order-gift prizes ----

    private static RecyclerView prizes(NewUserGiftActivity page) {
        // The prize cards; tests find a card by its text, such as "Pending" or "Use It".
        return page.findViewById(R.id.urv_coupon);
    }

    @Test
    public void anOrderWinsThePrizeWhichIsUsedFromMyCoupons() {
        Store.User user = signedInShopper("gil@example.com");
        // The placed order makes the prize page award ORDER1, which is checked below as the "$5
        // OFF" coupon now in the user's coupons.
        placeOrder(user);
        NewUserGiftActivity page = openLink(NewUserGiftActivity.class, "/orderGift.html");

        // The prize the order won is announced once, in a popup.
        View use = await("the prize popup", () -> inWindows(v -> v.getId() == R.id.tvUse));
        TextView won = (TextView) inWindows(v -> v.getId() == R.id.tvDiscountText);
        assertEquals("$5 OFF", won.getText().toString());
        assertTrue(user.coupons.contains("ORDER1"));
        tap(use);
        // Waits for the popup to close so the next tap reaches the card beneath it.
        await("the popup closing", () -> inWindows(v -> v.getId() == R.id.tvUse) == null);

        // The won coupon is used from its card, which leads to my coupons.
        tap(await("the use-it button", () -> find(prizes(page), "Use It")));
        Intent next = nextScreen();
        assertEquals(MyCouponsAct.class.getName(), next.getComponent().getClassName());
        // Leading to my coupons also finishes the prize page, unlike a tap on a pending prize.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPrizeNotWonYetSaysWhichOrderUnlocksIt() {
        signedInShopper("gia@example.com");
        NewUserGiftActivity page = openLink(NewUserGiftActivity.class, "/orderGift.html");
        // A pending prize shows a toast naming the order that unlocks it and leaves the page open.
        tap(await("the first pending prize", () -> find(prizes(page), "Pending")));
        toastShown("Place order 1 to unlock this coupon.");
        assertFalse(page.isFinishing());
    }

    @Test
    public void retryingThePrizesAfterSigningInAgainListsEachRecommendationOnce() {
        signedInShopper("gus@example.com");
        // The shop has dropped the app's session, so the prizes are refused until a new sign-in.
        synchronized (server.store) {
            // With every session dropped, the app's session is unknown to the shop, so the prizes
            // request fails and the reconnect button appears while the recommendations still load.
            server.store.sessions.clear();
        }
        NewUserGiftActivity page = openLink(NewUserGiftActivity.class, "/orderGift.html");
        View root = page.getWindow().getDecorView();
        RecyclerView recommended = ((PullToRefreshRecyclerPageView) find(root,
                v -> v instanceof PullToRefreshRecyclerPageView)).getRecyclerView();
        await("the recommendations", () -> items(recommended));
        View reconnect = await("the reconnect button", () -> find(root, v -> v.getId() == R.id.btnReconnect));

        // After a new sign-in, reconnect reloads the page. The check below requires each
        // recommended product once: ids [a, b, a] give a set of size 2 against a list of 3 and
        // fail, with the ids as the message.
        signIn("gus@example.com", "secret1");
        tap(reconnect);
        await("the prizes", () -> find(prizes(page), "Pending"));
        awaitRequestsAnswered();
        List<String> ids = new ArrayList<>();
        for (Object o : items(recommended)) if (o instanceof HomeListBean) ids.add(((HomeListBean) o).products_id);
        assertEquals(ids.toString(), new HashSet<>(ids).size(), ids.size());
    }

    @Test
    public void closingThePrizesEndsTheThreadOfTheirCountdowns() {
        signedInShopper("gaby@example.com");
        // Threads alive before the screen opens are excluded below, so only Timer- threads that
        // started meanwhile count.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<NewUserGiftActivity> screen = Robolectric.buildActivity(NewUserGiftActivity.class).setup();
        await("the prizes", () -> find(prizes(screen.get()), "Pending"));
        // The app's reporters may start timers of their own meanwhile; those run as long as the app.
        List<Thread> timers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Timer-")) timers.add(t);

        screen.pause().stop().destroy();
        // Passes once any one of those new timers has ended, since the app's own timers may keep
        // running.
        await("the countdown thread ending", () -> timers.stream().anyMatch(t -> !t.isAlive()));
    }

    // ---- new-user offer ----

    private static View header(NewUserOfferActivity page) {
        return page.findViewById(R.id.btnCouponGet);
    }

    @Test
    public void aNewCustomerSeesTheirCouponsAndPicksAFreeGift() {
        signedInShopper("nia@example.com");
        NewUserOfferActivity page = open(new Intent(), NewUserOfferActivity.class);
        TextView button = (TextView) header(page);
        // For a signed-in new customer the button switches to coupon_received and is disabled.
        await("the received coupons", () -> page.getString(R.string.coupon_received).contentEquals(button.getText()));
        assertFalse(button.isEnabled());
        RecyclerView coupons = page.findViewById(R.id.rvCoupon);
        List<String> codes = new ArrayList<>();
        for (Object o : await("the new-user coupons", () -> items(coupons)))
            codes.add(((com.telmetix.client.module.coupon.bean.CouponBean) o).coupon_code);
        // The codes must come in this order, as the list shows them.
        assertEquals(List.of("WELCOME10", "SAVE5"), codes);

        // Each category tab lists the free gifts of that category.
        ViewPager tabs = await("the category tabs", () -> {
            ViewPager p = page.findViewById(R.id.vpCoupon);
            return p.getAdapter() != null && p.getAdapter().getCount() > 0 ? p : null;
        });
        assertEquals("Women", tabs.getAdapter().getPageTitle(0).toString());
        List<String> women = await("the women's gifts", () -> gifts(page, 0));
        // 1004 is in the Women tab and 1012 is not, so each tab lists only its own category.
        assertTrue(women.contains("1004"));
        assertFalse(women.contains("1012"));

        // A gift from the top grid opens its size and colour choice.
        RecyclerView top = page.findViewById(R.id.rvFreeGift);
        tap(await("a free gift", () -> find(top, v -> v.getId() == R.id.ivAddToBag)));
        Intent next = nextScreen();
        assertEquals(ProductAttributionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anOfferRenderedAgainWithMoreThanSixGiftsShowsThemInThreeRows() {
        signedInShopper("nat@example.com");
        NewUserOfferActivity page = open(new Intent(), NewUserOfferActivity.class);
        // The page stores the loaded offer on the button as its tag, so awaiting the tag waits for
        // the offer to load.
        NewUserOfferBean offer = (NewUserOfferBean) await("the offer", () -> header(page).getTag());
        // A second presenter bound to the page's existing binding can render the same offer again
        // with a changed gift list.
        NewUserOfferPresenter presenter = new NewUserOfferPresenter(page);
        presenter.bind(DataBindingUtil.findBinding(page.findViewById(R.id.vpCoupon)));
        RecyclerView gifts = page.findViewById(R.id.rvFreeGift);

        // The stand-in's four gifts take two rows, seven take three.
        presenter.render(offer, null);
        assertEquals(2, ((GridLayoutManager) gifts.getLayoutManager()).getSpanCount());
        // Appends copies of the first three gifts: 4 + 3 = 7 gifts, more than six, so the grid
        // must use 3.
        offer.freeGiftList.addAll(new ArrayList<>(offer.freeGiftList.subList(0, 3)));
        presenter.render(offer, null);
        assertEquals(3, ((GridLayoutManager) gifts.getLayoutManager()).getSpanCount());
    }

    /** The product ids listed by the offer's category tab at this position. */
    private static List<String> gifts(NewUserOfferActivity page, int position) {
        // Returns null when no CouponsFragment for this position has a view yet, or when its list
        // has no items, so await keeps waiting.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof CouponsFragment) || f.getView() == null || f.requireArguments().getInt("categoryPosition") != position) continue;
            List<?> items = items(((PullToRefreshRecyclerPageView) f.getView().findViewById(R.id.ptrrCoupons)).getRecyclerView());
            if (items == null) return null;
            List<String> ids = new ArrayList<>();
            for (Object o : items) ids.add(((HomeListBean) o).products_id);
            return ids;
        }
        return null;
    }

    @Test
    public void aGuestIsAskedToSignInToGetTheCoupons() {
        NewUserOfferActivity page = open(new Intent(), NewUserOfferActivity.class);
        TextView button = (TextView) header(page);
        // The layout holds the text already: the offer's answer makes the button lead to sign-in.
        await("the get-all button", () -> button.hasOnClickListeners() && page.getString(R.string.coupon_get_all).contentEquals(button.getText()));
        tap(button);
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anOfferPastItsDaysShowsItHasEnded() {
        Store.User user = signedInShopper("old@example.com");
        synchronized (server.store) {
            // An account date this old puts the new-user offer past its days, so the button should
            // read coupon_expired.
            user.created = "2020-01-01";
        }
        NewUserOfferActivity page = open(new Intent(), NewUserOfferActivity.class);
        TextView button = (TextView) header(page);
        await("the ended offer", () -> page.getString(R.string.coupon_expired).contentEquals(button.getText()));
        button.performClick();
        // The popup offers the coupon center instead.
        View center = await("the ended-offer popup", () -> inWindows(v -> v.getId() == R.id.tvCouponCenter));
        tap(center);
        Intent next = nextScreen();
        assertEquals(CouponCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- inviting friends ----

    /** The referrer's friend: came through the referrer's invite link and ordered once. */
    private void invitedFriendOrders(Store.User referrer, String email) {
        Store.User friend;
        synchronized (server.store) {
            // The friend is registered, then tied to the referrer by the affiliate call whose
            // utm_code is "FG" plus the referrer's id, and then places one order.
            friend = server.store.register(email, "secret1", "");
        }
        shopperCall(sessionOf(friend), "/api/ajax/setAffiliateCookies/", "visit_page",
                "https://shop.example/fginvite.html?utm_code=FG" + referrer.id);
        placeOrder(friend);
    }

    @Test
    public void theInviteLinkIsCopiedAndTheShareIsReported() {
        signedInShopper("ivy@example.com");
        FreeGiftInviteActivity page = openLink(FreeGiftInviteActivity.class, "/fginvite.html");
        RecyclerView gifts = page.findViewById(R.id.rvFreeGift);
        // The invite page lists three free gifts.
        assertEquals(3, await("the gifts", () -> items(gifts)).size());

        tap(page.findViewById(R.id.tvInvite));
        View copy = await("the copy-link choice", () -> inWindows(v -> v instanceof TextView
                && page.getString(R.string.share_copy_link).contentEquals(((TextView) v).getText())));
        tap(copy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first clip item's text once a clip exists; until then await keeps trying.
        String copied = await("the copied link", () -> clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null);
        assertTrue(copied, copied.contains("/fginvite.html?utm_code=FG"));
        await("the copied-link message", () -> shownText(page.getString(R.string.free_gift_copy_link_success)));
    }

    @Test
    public void mySharesListTheOrdersOfInvitedFriends() {
        Store.User user = signedInShopper("ian@example.com");
        invitedFriendOrders(user, "fay@example.com");
        FreeGiftInviteActivity page = openLink(FreeGiftInviteActivity.class, "/fginvite.html");
        await("the invite page", () -> items(page.findViewById(R.id.rvFreeGift)));
        tap(page.findViewById(R.id.my_share));
        Intent next = nextScreen();
        assertEquals(MyShareActivity.class.getName(), next.getComponent().getClassName());
        // The next screen is built from the captured intent, so it receives the same extras the
        // invite page sent.
        MyShareActivity shares = Robolectric.buildActivity(MyShareActivity.class, next).setup().get();
        PullToRefreshRecyclerPageView list = (PullToRefreshRecyclerPageView) find(shares.getWindow().getDecorView(),
                v -> v instanceof PullToRefreshRecyclerPageView);
        ShareOrderBean order = (ShareOrderBean) await("my shares", () -> items(list.getRecyclerView())).get(0);
        // The friend's email is shown masked: its first letter, then asterisks before the domain.
        assertEquals("f***@example.com", order.customers_email_address);
    }
}
