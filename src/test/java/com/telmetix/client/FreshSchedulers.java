package com.telmetix.client;

import io.reactivex.schedulers.Schedulers;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Drops the RxJava timers that earlier tests left running before Robolectric makes the next
 * Application. RxJava's schedulers are statics that outlive a test: a delayed task of an earlier
 * test (the home tab's push-token upload fires 1 to 5 seconds later) would otherwise run in the
 * next test, call that test's backend stand-in with the session cookie of the test before and, as
 * the stand-in does not know it, get a new session whose cookie replaces the one that the
 * test has just signed in with. Registered through
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class FreshSchedulers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Schedulers.shutdown();
        Schedulers.start();
    }
}
