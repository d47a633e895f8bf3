/*
 * Reports the pixel width and height of the default display, resolving Display and WindowManager
 * methods reflectively once per class load, with any method that cannot be found left null and
 * skipped. The constructor takes the default display from the window service and, when the Point
 * class was found, caches the getRealSize result. getWidth and getHeight return the cached value
 * if present; otherwise they try the raw getters, then getSize, then the plain Display getters,
 * and return 0 when none gives a value.
 */
package com.dalsalio.TrustDefender.device;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplaySizeInfo extends ReflectionHelper {

    private static final String tag = LogUtil.makeTag(DisplaySizeInfo.class);

    /**
     * Null when the window service lookup failed or threw, which makes both getters return 0
     * straight away.
     */
    private final Display display;

    // Size determined upon class construction
    private final Point cachedSize;

    /**
     * Null when findClass cannot resolve the class; in that case the four Point-era method handles
     * are set to null and no size is cached.
     */
    private static final Class<?> pointClass;
    private static final Class<?> windowManagerClass;

    private static final Method getDefaultDisplayMethod;
    private static final Method getRawHeightMethod;
    private static final Method getRawWidthMethod;

    private static final Method getRealSizeMethod;
    private static final Method getSizeMethod;
    private static final Method getHeightMethod;
    private static final Method getWidthMethod;

    static {
        pointClass = findClass(ReflectionHelper.KnownClass.POINT);
        windowManagerClass = findClass(ReflectionHelper.KnownClass.WINDOW_MANAGER);

        // Looked up without the Point guard, so the plain getters stay available as the last
        // fallback even when the Point branch below is skipped.
        getHeightMethod = findMethod(Display.class, "getHeight");
        getWidthMethod = findMethod(Display.class, "getWidth");
        getDefaultDisplayMethod = findMethod(windowManagerClass, "getDefaultDisplay");
        
        // Point based methods are only looked up when the Point class is available
        if (pointClass != null) {
            getSizeMethod = findMethod(Display.class, "getSize", Point.class);

            getRealSizeMethod = findMethod(Display.class, "getRealSize", Point.class);

            getRawWidthMethod = findMethod(Display.class, "getRawWidth");
            getRawHeightMethod = findMethod(Display.class, "getRawHeight");
        } else {
            getSizeMethod = null;
            getRealSizeMethod = null;
            getRawWidthMethod = null;
            getRawHeightMethod = null;
        }
    }

    public DisplaySizeInfo(Core.AppContext device) {
        Display display = null;
        // The reflective handle only gates the lookup; the display itself comes from a direct
        // getDefaultDisplay call on the cast WindowManager.
        if (getDefaultDisplayMethod != null) {
            try {
                Object object = device.context.getSystemService(Context.WINDOW_SERVICE);
                if ((object != null) && (object instanceof WindowManager)) {
                    display = ((WindowManager) object).getDefaultDisplay();
                }
            } catch (SecurityException err) {
                // A SecurityException is logged at detail level and recorded in Core.Errors, while
                // any other exception is only logged; either way display stays null.
                LogUtil.Detail.logFormat(tag, "User refuse granting permission {}", err.toString());
                Core.Errors.record(err);
            } catch (Exception err) {
                LogUtil.logError(tag, err.toString());
            }
        }
        this.display = display;
        // The size is cached only here, once. A null from getRealSize makes every later getter
        // call fall through to the live lookups.
        cachedSize = (pointClass == null) ? null : getRealSize();
    }

    private int getRawWidth() {
        Integer width = 0;

        if (getRawWidthMethod != null) {
            // A null from invoke gives 0, which getWidth treats as a signal to try its next
            // source.
            width = (Integer)invoke(display, getRawWidthMethod);
            if (width != null) {
                return width;
            }
        }
        return 0;
    }

    private Point getRealSize() {
        if (getRealSizeMethod != null) {
            Point ret = new Point();
            invoke(display, getRealSizeMethod, ret);
            // Both sides must be nonzero, so a partly filled result such as 1080x0 is discarded
            // and getRealSize returns null.
            if (ret.x != 0 && ret.y != 0) {
                return ret;
            }
        }

        return null;
    }

    private int getRawHeight() {
        Integer height = 0;

        if (getRawHeightMethod != null) {
            height = (Integer)invoke(display, getRawHeightMethod);
            if (height != null) {
                return height;
            }
        }
        return 0;
    }

    public int getHeight() {
        if (display == null) {
            // If the display object didn't get obtained correctly in the constructor, then we can't obtain the
            // size and so return 0
            return 0;
        }

        if (cachedSize != null) {
            return cachedSize.y;
        }

        // try the raw height first
        int height = getRawHeight();
        if (height != 0) {
            return height;
        }

        // Once getSize exists its y is returned even when it is 0, so the Display.getHeight
        // fallback below runs only when getSize was not found.
        if (getSizeMethod != null) {
            Point p = new Point();
            invoke(display, getSizeMethod, p);
            return p.y;
        }

        // fall back to Display.getHeight()
        if (getHeightMethod != null) {
            Integer displayHeight = (Integer)invoke(display, getHeightMethod);
            if (displayHeight != null) {
                return displayHeight;
            }
        }

        LogUtil.Detail.log(tag, "unable to get display height");
        return 0;
        
    }

    public int getWidth() {
        if (display == null) {
            // If the display object didn't get obtained correctly in the constructor, then we can't obtain the
            // size and so return 0
            return 0;
        }

        if (cachedSize != null) {
            return cachedSize.x;
        }

        // try the raw width first
        int width = getRawWidth();
        if (width != 0) {
            return width;
        }

        // As in getHeight, a zero x from getSize is returned as is and the getWidth fallback is
        // skipped.
        if (getSizeMethod != null) {
            Point p = new Point();
            invoke(display, getSizeMethod, p);
            return p.x;
        }

        // fall back to Display.getWidth()
        if (getWidthMethod != null) {
            Integer displayWidth = (Integer) invoke(display, getWidthMethod);
            if (displayWidth != null) {
                return displayWidth;
            }
        }

        LogUtil.Detail.log(tag, "unable to get display width");
        return 0;

    }
}
