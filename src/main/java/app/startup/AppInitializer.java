/*
 * Lazily creates one shared initializer that holds a main-thread Handler. Its init builds a
 * StartupTask for the application with start and finish callbacks that do nothing.
 */
package app.startup;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class AppInitializer {

    private static AppInitializer instance;
    private int counter = 0;
    private Handler mainHandler;

    public AppInitializer() {
        // Binds to the main looper, whichever thread constructs the instance.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }

        return instance;
    }

    public void init(Application application) {

        new StartupTask(application, new StartupTask.Callback() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished() {
            }
        });

    }

}
