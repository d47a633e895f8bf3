// Stand-in for Firebase (app, analytics, crashlytics, messaging, performance, remote config),
// which this build does not carry: nothing is collected or sent, there is no push token and no
// remote config (only the app's own defaults). It never touches the network itself.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Runs the app's own OkHttp calls as they are, with no timing around them. */
public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
