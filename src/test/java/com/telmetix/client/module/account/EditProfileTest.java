package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.EditProfileActivity;
import com.telmetix.client.module.order.OrdersTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * U2: editing the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends OrdersTestBase {

    /** Types into the input dialog in front and saves. */
    static void enter(String text) {
        Dialog d = await("the input dialog", OrdersTestBase::dialog);
        EditText input = await("its field", () -> firstEditText(d.getWindow().getDecorView()));
        input.setText(text);
        shown(d.getWindow().getDecorView(), d.getContext().getString(R.string.dialog_save)).performClick();
    }

    static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void aNewNicknameIsSavedAndATooShortOneIsRefused() {
        Store.User user = signedInShopper("quin@example.com");
        EditProfileActivity activity = open(new Intent(), EditProfileActivity.class);
        View root = root(activity);
        shown(root, "quin");
        shown(root, user.email);

        root.findViewById(R.id.layoutNickname).performClick();
        enter("Qi");
        assertEquals(activity.getString(R.string.edit_profile_nickname_limit), toast());
        assertEquals("quin", user.nickname);

        root.findViewById(R.id.layoutNickname).performClick();
        enter("Quinn Lee");
        await("the saved nickname", () -> "Quinn Lee".equals(user.nickname));
        await("the answer", () -> "Your profile was saved.".equals(toast()));
        shown(root, "Quinn Lee");
    }
}
