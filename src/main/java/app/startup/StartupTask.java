package app.startup;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's start-up as one task: it reports its start at once, and its end when the main thread
 * next turns, that is once Application.onCreate and the work queued with it have run.
 */
public class StartupTask {

    public interface Callback {
        void onStarted();

        void onFinished();
    }

    public StartupTask(Application application, Callback callback) {
        callback.onStarted();
        new Handler(Looper.getMainLooper()).post(callback::onFinished);
    }
}
