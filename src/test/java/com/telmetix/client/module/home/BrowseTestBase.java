package com.telmetix.client.module.home;

import com.telmetix.client.StandInTestBase;

import stubserver.Store;

/** Base of the home, category and search tests. */
public abstract class BrowseTestBase extends StandInTestBase {

    /** Signs the app in as a shopper that the stand-in knows, keeping the customer id as the sign-in does. */
    public static Store.User signIn(String email) {
        Store.User user = newShopper(email, "secret1");
        signIn(user.email, "secret1", user.id);
        return user;
    }
}
