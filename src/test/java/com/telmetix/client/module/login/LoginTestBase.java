package com.telmetix.client.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmetix.client.R;
import com.telmetix.client.StandInTestBase;
import com.telmetix.client.module.account.fragment.PersonInfoFragment;
import com.telmetix.client.module.home.activity.MainTabActivity;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import login.LoginManager2;

/** Base of the sign-in, password, settings, support and rating tests. */
public abstract class LoginTestBase extends StandInTestBase {

    @After
    public void dropPendingGate() {
        LoginManager2.getInstance().logout();
    }

    /** The main screen as the start opens it, on its home tab. */
    protected static ActivityController<MainTabActivity> openMain() {
        return openScreen(new Intent(), MainTabActivity.class);
    }

    /** The main screen as the start opens it, with its account tab chosen by a tap on the tab. */
    protected static ActivityController<MainTabActivity> mainOnAccountTab() {
        ActivityController<MainTabActivity> main = openMain();
        BottomNavigationView tabs = main.get().findViewById(R.id.bnvTab);
        tabs.findViewById(tabs.getMenu().getItem(4).getItemId()).performClick();
        return main;
    }

    /** The account tab of the main screen, once its view is there. */
    protected static View accountTab(MainTabActivity main) {
        return await("the account tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof PersonInfoFragment && f.getView() != null) return f.getView();
            return null;
        });
    }

    /**
     * The clickable row of a list that shows this title (or the view with the text itself when
     * nothing above it takes clicks).
     */
    protected static View row(View root, String title) {
        return await("the row " + title, () -> {
            View text = find(root, title);
            if (text == null) return null;
            View v = text;
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v != null ? v : text;
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
