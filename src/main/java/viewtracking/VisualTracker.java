package viewtracking;

import android.app.Application;

/**
 * Start-up side of the visual (view click) tracking: it is bound to the application once the
 * visual analytics SDK has been set up.
 */
public class VisualTracker {

    private static final VisualTracker INSTANCE = new VisualTracker();

    private Application application;

    public static VisualTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
