package app.support;

import android.content.Context;

import api.Logger;

/**
 * LibKit's log: writes to the app's log (app.logging.Logger) under the tag "LibKit" while it is
 * enabled, which it is until setEnabled(false).
 */
public class DefaultLogger implements Logger {

    private boolean enabled = true;

    public DefaultLogger(Context context) {
    }

    @Override
    public void log(String message) {
        if (enabled) {
            app.logging.Logger.log("LibKit", message);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
