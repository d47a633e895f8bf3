package http;

import engine.DefaultHttpEngine;

/**
 * Holds the HTTP engine that the app installs at start (App.initNetwork).
 */
public class HttpModule {

    private static DefaultHttpEngine engine;

    public static synchronized void install(DefaultHttpEngine httpEngine) {
        engine = httpEngine;
    }

    /**
     * The installed engine; one is made when none was installed.
     */
    public static synchronized DefaultHttpEngine getEngine() {
        if (engine == null) {
            engine = new DefaultHttpEngine();
        }
        return engine;
    }
}
