// Stand-in for Firebase (app, analytics, crashlytics, messaging, performance, remote config),
// which this build does not carry: nothing is collected or sent, there is no push token and no
// remote config (only the app's own defaults). It never touches the network itself.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/** The device never registers for push here: there is no token, and topics can't be joined. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(notAvailable());
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(notAvailable());
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forException(notAvailable());
    }

    private static FirebaseException notAvailable() {
        return new FirebaseException("Firebase messaging is not available");
    }
}
