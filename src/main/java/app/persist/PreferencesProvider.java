/*
 * Opens SharedPreferences off the calling thread. Each request is wrapped in a FutureTask and
 * queued on one background thread, so loads run one at a time in request order. The caller
 * receives the Future at once and blocks only when it calls get.
 */
package app.persist;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PreferencesHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/* package */ class PreferencesProvider {
    private final Executor executor = Executors.newSingleThreadExecutor();

    Future<SharedPreferences> openPreferences(final Context context, final String name) {
        final PreferencesTask task = new PreferencesTask(context, name);
        final FutureTask<SharedPreferences> future = new FutureTask<>(task);
        executor.execute(future);
        return future;
    }

    private static class PreferencesTask implements Callable<SharedPreferences> {
        private final Context context;
        private final String key;

        PreferencesTask(final Context context, final String key) {
            this.context = context;
            this.key = key;
        }

        @Override
        public SharedPreferences call() {
            // The preferences are opened in private mode, readable only by this app.
            return PreferencesHelper.getSharedPreferences(context, key, Context.MODE_PRIVATE);
        }
    }
}
