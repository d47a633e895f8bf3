package com.telmetix.client;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Gives each test a new default EventBus before Robolectric makes its Application. The default bus
 * is a static that outlives a test; without this, the screens of earlier tests, never destroyed,
 * stay subscribed and answer the events of later tests against their own, older Application (a
 * home tab of an earlier test then asks for the settings again and again, since the currency it
 * writes lands in the older Application's preferences). Registered through
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class FreshEventBus implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The default EventBus could not be renewed", e);
        }
    }
}
