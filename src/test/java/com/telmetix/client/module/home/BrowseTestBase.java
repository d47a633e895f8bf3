package com.telmetix.client.module.home;

import com.telmetix.client.StandInTestBase;

import okhttp3.Dispatcher;
import com.lzy.okgo.OkGo;
import stubserver.Store;

/** Base of the home, category and search tests. */
public abstract class BrowseTestBase extends StandInTestBase {

    /** Signs the app in as a shopper that the stand-in knows, keeping the customer id as the sign-in does. */
    public static Store.User signIn(String email) {
        Store.User user = newShopper(email, "secret1");
        signIn(user.email, "secret1", user.id);
        return user;
    }

    /**
     * Runs the main looper until no request of the app is queued or running for ten rounds in a
     * row, so that a screen's start-up loads and the reloads that their answers set off (on a first
     * start the home list reloads when the base settings bring the shop's currency) are over.
     */
    public static void awaitRequestsAnswered() {
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        int[] quietRounds = {0};
        await("the app's requests answered", () -> {
            quietRounds[0] = requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? quietRounds[0] + 1 : 0;
            return quietRounds[0] >= 10;
        });
    }
}
