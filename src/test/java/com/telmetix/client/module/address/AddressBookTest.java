/*
 * Drives the address screens in Robolectric against the shared test server and checks both what
 * the screens show and what the server's store records for the signed-in user. The helpers reach
 * the book from the account tab or from checkout. They read the list's adapter items as first
 * names, with a star on the default, and find a row by walking up from its name text. The area and
 * phone-country pickers are driven by forcing layout with settle, so their RecyclerViews create
 * rows, and then clicking the row whose text matches. The base class asks for a fresh server for
 * each test, so each test starts with a newly signed-in shopper and an empty book.
 */
package com.telmetix.client.module.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telmetix.client.R;
import com.telmetix.client.module.account.RewardsTestBase;
import com.telmetix.client.module.account.activity.SelectAreaActivity;
import com.telmetix.client.module.account.activity.SelectCountryPhoneActivity;
import com.telmetix.client.module.address.activity.AddAddressActivity;
import com.telmetix.client.module.address.activity.AddressListActivity;
import com.telmetix.client.module.address.activity.ZipSelectActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.CheckoutTest;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * The address book (default, delete, pick for checkout, edit). Adding an address with the
 * area levels of the stand-in, and the form's own messages for missing or wrong fields. Picking
 * a phone country code.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends RewardsTestBase {

    /**
     * The book's RecyclerView sits inside the pull-to-refresh view; every list helper below reads
     * rows and items through this.
     */
    private static RecyclerView list(AddressListActivity page) {
        return ((PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrrAddress)).getRecyclerView();
    }

    /** The names of the listed addresses, the default one marked with a star. */
    private static List<String> names(AddressListActivity page) {
        // items gives null both before the adapter is set and while it holds nothing, so names
        // also returns null and an await around it keeps polling until the list has loaded. With
        // Ann as the default and Bob after her, the result is ["Ann", "Bob"] with a star on Ann.
        List<?> items = items(list(page));
        if (items == null) return null;
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            AddressBean a = (AddressBean) o;
            names.add(a.entry_firstname + (a.isDefault() ? "*" : ""));
        }
        return names;
    }

    /** The row of the address with this first name. */
    private static View row(AddressListActivity page, String firstName) {
        // startsWith matches the first name whatever else the full-name text holds after it; await
        // keeps searching until that row has been laid out.
        TextView name = await("the row of " + firstName, () -> (TextView) find(list(page),
                v -> v.getId() == R.id.tvAddressFullName && ((TextView) v).getText().toString().startsWith(firstName)));
        // Climbs from the name text to the list's direct child, which is the whole row holding
        // buttons such as iv_address_select and iv_address_delete; find searched inside
        // list(page), so the climb ends at the list.
        View row = name;
        while (row.getParent() != list(page)) row = (View) row.getParent();
        return row;
    }

    /** The address book, as the account tab's shipping-address entry opens it. */
    private static AddressListActivity addressBook() {
        // fromAccountTab scrolls the account tab until a text view equals the shipping-address
        // string, taps it, and fails if the screen started is anything but AddressListActivity.
        return fromAccountTab(AddressListActivity.class, v -> v instanceof TextView
                && app().getString(R.string.person_shipping_address).contentEquals(((TextView) v).getText()));
    }

    /** The form that the empty book's add button opens. */
    private static AddAddressActivity addForm(AddressListActivity book) {
        // The empty-book text is awaited first, so callers need a user with no addresses; in that
        // state btnRefresh opens the add form, whose intent is then built into an activity
        // directly.
        await("the empty book", () -> find(book.getWindow().getDecorView(), book.getString(R.string.address_empty)));
        tap(book.findViewById(R.id.btnRefresh));
        return Robolectric.buildActivity(AddAddressActivity.class, nextScreen()).setup().get();
    }

    /**
     * Addresses are added through the server in order, and the first one added is the default,
     * which is why the list starts with Ann starred.
     */
    @Test
    public void theDefaultMovesAndADeletedAddressLeavesTheBook() {
        Store.User user = signedInShopper("ada@example.com");
        addAddress(user, "Ann");
        addAddress(user, "Bob");
        AddressListActivity page = addressBook();
        assertEquals(List.of("Ann*", "Bob"), await("the address book", () -> names(page)));

        tap(row(page, "Bob").findViewById(R.id.iv_address_select));
        // The store changes before the list redraws, so the server's default flag and the list's
        // star are awaited separately; index 1 is Bob because he was added second.
        await("Bob as the default", () -> "1".equals(user.addresses.get(1).defaultStr));
        await("the list marking Bob", () -> List.of("Ann", "Bob*").equals(names(page)));

        tap(row(page, "Ann").findViewById(R.id.iv_address_delete));
        // confirm answers the delete dialog; without it no delete is sent and the following await
        // times out.
        confirm();
        await("Ann gone from the list", () -> List.of("Bob*").equals(names(page)));
        assertEquals(1, user.addresses.size());
        assertEquals("Bob", user.addresses.get(0).entry_firstname);
    }

    /**
     * Here the book is opened from checkout, where tapping a row's layout_select picks that
     * address for the order and closes the book with RESULT_OK. The next test shows the same tap
     * from the account tab opening the form. Product 1004 with its two attributes gives the bag
     * something to check out.
     */
    @Test
    public void anAddressPickedAtCheckoutIsTheOrdersAddress() {
        Store.User user = signedInShopper("abe@example.com");
        addAddress(user, "Ann");
        addAddress(user, "Bob");
        shopperCall(sessionOf(user), "/api/shopcart/addProduct/", "products_id", "1004", "qty", "1", "attrs[379]", "105", "attrs[380]", "203");
        PlaceOrderActivity checkout = CheckoutTest.checkoutFromBag(user);
        tap(checkout.findViewById(R.id.layoutAddressDetail));
        Intent next = nextScreen();
        assertEquals(AddressListActivity.class.getName(), next.getComponent().getClassName());
        AddressListActivity page = open(next, AddressListActivity.class);
        tap(row(page, "Bob").findViewById(R.id.layout_select));
        // The pick is confirmed on the server: the user's current order address id must become
        // Bob's address_book_id.
        await("the checkout address", () -> user.addresses.get(1).address_book_id.equals(user.addressId));
        await("the book closing", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * Opened from the account tab, the row tap opens the form filled from that address; country id
     * 222 from addAddress shows as United Kingdom.
     */
    @Test
    public void tappingAnAddressOpensItInTheForm() {
        Store.User user = signedInShopper("amy@example.com");
        addAddress(user, "Ann");
        AddressListActivity page = addressBook();
        tap(row(page, "Ann").findViewById(R.id.layout_select));
        Intent next = nextScreen();
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, next).setup().get();
        assertEquals("Ann", ((EditText) form.findViewById(R.id.etFirstName)).getText().toString());
        assertEquals("London", ((EditText) form.findViewById(R.id.etCity)).getText().toString());
        assertEquals("United Kingdom", ((TextView) form.findViewById(R.id.tvCountryName)).getText().toString());
    }

    /** Lays the screen out so that lists create their rows. */
    private static void settle(Activity page) {
        // Robolectric does not lay views out by itself, and a RecyclerView makes its rows only
        // during layout. Each of three passes idles the main looper and then lays the window out
        // at an exact 1080 by 1920, so work posted in one pass is laid out in the next.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /** Every view under the root that matches, shown or not. */
    private static void collect(View root, java.util.function.Predicate<View> match, List<View> out) {
        // Gathers matches depth-first, so pick can search every list with the area id that the
        // picker holds.
        if (match.test(root)) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), match, out);
    }

    /** Picks the place of this name on the area picker's current level. */
    private static void pick(Activity picker, String name) {
        // Each poll lays the picker out again and scans the created rows of each area list for an
        // exact name. The row view itself is returned, so the click reaches the row's own
        // listener.
        View rowView = await("the place " + name, () -> {
            settle(picker);
            List<View> lists = new ArrayList<>();
            collect(picker.getWindow().getDecorView(), v -> v.getId() == R.id.area_recycler_view, lists);
            for (View l : lists) {
                RecyclerView r = (RecyclerView) l;
                for (int i = 0; i < r.getChildCount(); i++) {
                    TextView t = r.getChildAt(i).findViewById(R.id.area_name_text);
                    if (t != null && name.contentEquals(t.getText())) return r.getChildAt(i);
                }
            }
            return null;
        });
        // The click moves the picker to its next level or closes it, and settle builds that
        // level's rows before the next pick searches them.
        rowView.performClick();
        settle(picker);
    }

    /**
     * Text is set directly on the EditText, without key events.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * getError is null when no error is shown, and String.valueOf then turns it into "null", so
     * the assertion fails with readable text rather than throwing.
     */
    private static CharSequence error(Activity page, int layoutId) {
        return ((TextInputLayout) page.findViewById(layoutId)).getError();
    }

    /**
     * Covers the form's own checks, the area picker and a save that passes the server's phone
     * rule. The saved address is then compared field by field with the store.
     */
    @Test
    public void aNewAddressTakesItsAreaFromThePickerAndIsSaved() {
        Store.User user = signedInShopper("ann@example.com");
        AddressListActivity book = addressBook();
        AddAddressActivity form = addForm(book);

        // Nothing typed: the form names the first field it needs, and nothing is sent.
        tap(form.findViewById(R.id.tvSave));
        // The form reports the first missing field, the first name, and sends nothing, which the
        // empty store confirms.
        assertEquals(form.getString(R.string.address_first_name_limit), String.valueOf(error(form, R.id.tilFirstName)));
        assertTrue(user.addresses.isEmpty());

        // The area comes from the picker: country, state, then a city without districts.
        tap(form.findViewById(R.id.layoutCountry));
        Intent pickerIntent = nextScreen();
        assertEquals(SelectAreaActivity.class.getName(), pickerIntent.getComponent().getClassName());
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class, pickerIntent).setup().get();
        pick(picker, "United Kingdom");
        pick(picker, "England");
        pick(picker, "Manchester");
        await("the picker closing", picker::isFinishing);
        // Idling delivers the picker's result to the form before its zone and city labels are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("England", ((TextView) form.findViewById(R.id.tvZoneName)).getText().toString());
        assertEquals("Manchester", ((TextView) form.findViewById(R.id.tvCityName)).getText().toString());

        type(form, R.id.etFirstName, "Ann");
        type(form, R.id.etLastName, "Lee");
        type(form, R.id.etStreetAddress, "12 Oxford Road");
        type(form, R.id.etAddressZip, "M1 5QA");
        type(form, R.id.etPhone, "12345");
        // 12345 passes the form's checks but not the country's phone rule, so the error comes from
        // the server and the store stays empty.
        tap(form.findViewById(R.id.tvSave));
        // The phone rule of the country, as the stand-in gives it.
        assertEquals("A UK mobile number has 10 digits after 07 or 7.", String.valueOf(error(form, R.id.tilPhone)));
        assertTrue(user.addresses.isEmpty());

        type(form, R.id.etPhone, "07700900456");
        tap(form.findViewById(R.id.tvSave));
        toastShown("The address was saved.");
        await("the form closing", form::isFinishing);
        // The one saved address is at index 0. Its zone 3501 and country 222 are the ids for
        // England and the United Kingdom that addAddress also uses, and defaultStr is "1" because
        // it is the user's first address.
        Store.Address saved = user.addresses.get(0);
        assertEquals("Manchester", saved.entry_city);
        assertEquals("3501", saved.entry_zone_id);
        assertEquals("222", saved.entry_country_id);
        assertEquals("12 Oxford Road", saved.entry_street_address);
        assertEquals("1", saved.defaultStr);
        await("the book listing it", () -> List.of("Ann*").equals(names(book)));
    }

    /**
     * London has districts, so the picker takes a fourth level, and Camden fills the block field
     * instead of the city ending the pick.
     */
    @Test
    public void aCityWithDistrictsAndPostcodesOffersBoth() {
        signedInShopper("ari@example.com");
        AddAddressActivity form = addForm(addressBook());
        tap(form.findViewById(R.id.layoutCountry));
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class, nextScreen()).setup().get();
        pick(picker, "United Kingdom");
        pick(picker, "England");
        pick(picker, "London");
        pick(picker, "Camden");
        await("the picker closing", picker::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camden", ((TextView) form.findViewById(R.id.tvBlockName)).getText().toString());

        // The city has a postcode list to pick from.
        tap(form.findViewById(R.id.iv_select_zip));
        Intent zipIntent = nextScreen();
        assertEquals(ZipSelectActivity.class.getName(), zipIntent.getComponent().getClassName());
        ZipSelectActivity zips = Robolectric.buildActivity(ZipSelectActivity.class, zipIntent).setup().get();
        tap(await("the postcode NW1 5LR", () -> find(zips.getWindow().getDecorView(), "NW1 5LR")));
        assertTrue(zips.isFinishing());
        // The zip screen was built on its own, so its result is handed over by hand: the form's
        // shadow matches zipIntent to the request the form started and passes the zip screen's
        // result code and data to the form.
        shadowOf(form).receiveResult(zipIntent, shadowOf(zips).getResultCode(), shadowOf(zips).getResultIntent());
        assertEquals("NW1 5LR", ((EditText) form.findViewById(R.id.etAddressZip)).getText().toString());
    }

    /**
     * Setting 200 points under the store lock and paying with points creates the first order,
     * whose id and status feed PayParams for the result screen.
     */
    @Test
    public void theReminderTakesThePhoneCountryPickedForIt() {
        // A paid order's result screen offers the WhatsApp reminder, whose code opens the picker.
        Store.User user = signedInShopper("pho@example.com");
        addAddress(user, "Ann");
        synchronized (server.store) {
            user.points = 200;
        }
        try {
            shopperCall(sessionOf(user), "/api/shopcart/checkoutPointsPaySubmit/", "products_id", "1004");
        } catch (stubserver.Api.Fail paidAtOnce) {
            // the stand-in answers a points payment with the code that shows its result at once
        }
        PayParams params = new PayParams();
        params.orderIds = user.orders.get(0).id;
        params.orderStatus = user.orders.get(0).status;
        params.payWay = "points_pay";
        // The result screen reads the order ids, status and pay way from the paySuccess extra.
        PayResultActivity result = open(new Intent().putExtra("paySuccess", params), PayResultActivity.class);
        tap(await("the reminder", () -> find(result.getWindow().getDecorView(), v -> v.getId() == R.id.layoutRemindMe)));
        TextView code = (TextView) await("the reminder's country", () -> inWindows(v -> v.getId() == R.id.tvCodPhoneHead));
        // The reminder's phone code defaults to the United Kingdom, GB+44, before any pick.
        assertEquals("GB+44", code.getText().toString());

        tap(code);
        Intent next = nextScreen();
        assertEquals(SelectCountryPhoneActivity.class.getName(), next.getComponent().getClassName());
        SelectCountryPhoneActivity picker = Robolectric.buildActivity(SelectCountryPhoneActivity.class, next).setup().get();
        // pick also drives the phone-country picker, since its rows use the same area list and
        // name ids.
        pick(picker, "United States");
        assertTrue(picker.isFinishing());
        assertEquals("US+1", code.getText().toString());
    }

    /**
     * Recreating the activity must bring the help dialog back with the same title, restored by the
     * fragment manager under the tag QuestionMarkDialog.
     */
    @Test
    public void theFormsHelpOutlivesTheFormBeingRecreated() {
        signedInShopper("aqi@example.com");
        AddressListActivity book = addressBook();
        await("the empty book", () -> find(book.getWindow().getDecorView(), book.getString(R.string.address_empty)));
        tap(book.findViewById(R.id.btnRefresh));
        ActivityController<AddAddressActivity> form = Robolectric.buildActivity(AddAddressActivity.class, nextScreen()).setup();
        tap(form.get().findViewById(R.id.ivQuestion));
        TextView title = (TextView) await("the help", () -> inWindows(v -> v.getId() == R.id.tv_title));
        String shown = title.getText().toString();

        // recreate destroys and rebuilds the activity, and idling lets the new fragment manager
        // restore the dialog before it is looked up.
        form.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) form.get().getSupportFragmentManager().findFragmentByTag("QuestionMarkDialog");
        assertEquals(shown, ((TextView) help.getDialog().findViewById(R.id.tv_title)).getText().toString());
    }
}
