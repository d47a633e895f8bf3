// Stand-in for Firebase (app, analytics, crashlytics, messaging, performance, remote config),
// which this build does not carry: nothing is collected or sent, there is no push token and no
// remote config (only the app's own defaults). It never touches the network itself.
package com.google.firebase;

import android.content.Context;

/** Keeps the application context for the other parts; there is one default app. */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    /** Throws IllegalStateException until initializeApp has run. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
