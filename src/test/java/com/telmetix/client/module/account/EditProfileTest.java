/*
 * Covers the profile editor, reached either by the account tab's header or by the shop's
 * personal-information link. A nickname is typed into the input dialog and saved, and each result
 * is checked both on screen and in the stub store's user record. enter is the step shared by every
 * edit: it waits for the dialog, then for an EditText inside its window, fills it and presses the
 * save text.
 */
package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.EditProfileActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ProfileApi;
import stubserver.Store;

/**
 * Editing the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends OrdersTestBase {

    /** Types into the input dialog in front and saves. */
    static void enter(String text) {
        // The dialog and then its field are each awaited; the field is searched anywhere in the
        // dialog's window by its type rather than by an id.
        Dialog d = await("the input dialog", () -> dialog());
        EditText input = await("its field", () -> (EditText) find(d.getWindow().getDecorView(), v -> v instanceof EditText));
        input.setText(text);
        // The save button is found by its visible text, read from the dialog's own context, so it
        // matches the string resource as shown.
        shown(d.getWindow().getDecorView(), d.getContext().getString(R.string.dialog_save)).performClick();
    }

    @Test
    public void aNewNicknameIsSavedAndATooShortOneIsRefused() {
        Store.User user = signedInShopper("quin@example.com");
        // Reached by tapping the name in the account tab's header.
        MainTabActivity[] holder = new MainTabActivity[1];
        // Tapping the shopper's nickname, "quin", in the header is the route; Robolectric only
        // records the started intent, so it is opened by hand below.
        tap(shown(AccountTabTest.accountTab(holder).getView(), "quin"));
        Intent next = nextScreen();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        EditProfileActivity activity = open(next, EditProfileActivity.class);
        View root = root(activity);
        shown(root, "quin");
        shown(root, user.email);

        // "Qi" is refused with the length-limit toast, and the store still holds "quin", so no
        // save reached the shop.
        root.findViewById(R.id.layoutNickname).performClick();
        enter("Qi");
        assertEquals(activity.getString(R.string.edit_profile_nickname_limit), toast());
        assertEquals("quin", user.nickname);

        waitBeforeNextTap();
        root.findViewById(R.id.layoutNickname).performClick();
        enter("Quinn Lee");
        // The store is checked before the toast, and afterwards the screen must show the new name.
        await("the saved nickname", () -> "Quinn Lee".equals(user.nickname));
        await("the answer", () -> "Your profile was saved.".equals(toast()));
        shown(root, "Quinn Lee");
    }

    @Test
    public void aNicknameChangedBackToTheLoadedOneIsSavedToo() {
        Store.User user = signedInShopper("robin@example.com");
        // Changes to the stub store's user are made while holding the store's monitor, the same
        // lock the other tests take around it.
        synchronized (server.store) {
            user.gender = "f";
        }
        EditProfileActivity activity = openLink(EditProfileActivity.class, "/account/personalInformation.html");
        View root = root(activity);
        shown(root, "robin");

        root.findViewById(R.id.layoutNickname).performClick();
        enter("Robin Hood");
        await("the answer", () -> "Your profile was saved.".equals(toast()));
        assertEquals("Robin Hood", user.nickname);

        waitBeforeNextTap();
        root.findViewById(R.id.layoutNickname).performClick();
        // Setting the name back to "robin", the value the screen first loaded, must still be sent:
        // the test waits for the store to read "robin" again.
        enter("robin");
        await("the nickname saved back", () -> "robin".equals(user.nickname));
    }

    @Test
    public void savedCardsAreDeletedOnceConfirmed() {
        Store.User user = signedInShopper("uma@example.com");
        synchronized (server.store) {
            // A saved card in the store is what makes the delete-card row appear once the page
            // loads.
            ProfileApi.saveCard(server.store, user);
        }
        // Reached by the shop's link to the personal information page.
        EditProfileActivity activity = openLink(EditProfileActivity.class, "/account/personalInformation.html");
        // The lambda returns the row only while it is visible, and null otherwise.
        View row = await("the saved cards row", () -> {
            View v = root(activity).findViewById(R.id.layoutDeleteCard);
            return v.getVisibility() == View.VISIBLE ? v : null;
        });

        row.performClick();
        confirm();
        // The row turning GONE after the confirmation is the sign that the shop's cards were
        // removed.
        await("the row to go once the shop forgot the cards", () -> row.getVisibility() == View.GONE);
    }
}
