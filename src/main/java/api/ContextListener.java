package api;

import android.content.Context;

/**
 * Told the application context once the first activity is created (LibKit.getTracker()).
 */
public interface ContextListener {

    void init(Context context);
}
