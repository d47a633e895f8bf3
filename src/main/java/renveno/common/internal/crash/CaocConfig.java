package renveno.common.internal.crash;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the crash handler does after a crash: which screen shows the error, which screen a
 * restart opens, and the image the error screen shows (none keeps the layout's own).
 */
public class CaocConfig implements Serializable {

    private Class<? extends Activity> errorActivityClass;
    private Class<? extends Activity> restartActivityClass;
    private Integer errorDrawable;

    public Class<? extends Activity> getErrorActivityClass() {
        return errorActivityClass;
    }

    public void setErrorActivityClass(Class<? extends Activity> errorActivityClass) {
        this.errorActivityClass = errorActivityClass;
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return restartActivityClass;
    }

    public void setRestartActivityClass(Class<? extends Activity> restartActivityClass) {
        this.restartActivityClass = restartActivityClass;
    }

    public Integer getErrorDrawable() {
        return errorDrawable;
    }
}
