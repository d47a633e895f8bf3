package com.telmetix.client.module.newuser.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

import app.logging.Logger;

public class NewUserOfferBehavior extends AppBarLayout.Behavior {

    private boolean interceptEnabled;   // whether enable intercept
    private boolean prevInterceptEnabled;
    private Runnable flingRunnable;

    public NewUserOfferBehavior() {
        super();
    }

    /**
     * Reads the pending fling runnable of the parent behavior via reflection,
     * so that it can be removed from the {@link AppBarLayout}.
     */
    private void captureFlingRunnable() {
        // getDeclaredField sees only fields of that exact class, so the lookup goes two levels
        // above AppBarLayout.Behavior, to the class that declares the fling field.
        Class<?> superBehavior = AppBarLayout.Behavior.class.getSuperclass().getSuperclass();
        try {
            Field flingRunnableField = superBehavior.getDeclaredField("flingRunnable");
            flingRunnableField.setAccessible(true);
            flingRunnable = (Runnable) flingRunnableField.get(this);
        } catch (IllegalAccessException e) {
            Logger.error(e.toString());
        } catch (NoSuchFieldException e) {
            Logger.error(e.toString());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child,
            MotionEvent ev) {
        prevInterceptEnabled = interceptEnabled;
        // On touch down, a pending fling of the parent behavior is removed from the view, so a new
        // touch stops the bar instead of letting it fling on. Null means nothing to cancel.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            captureFlingRunnable();
            if (flingRunnable != null) {
                Logger.debug("NewUserOfferBehavior", "mFlingRunnable " + flingRunnable.hashCode());
                child.removeCallbacks(flingRunnable);
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public NewUserOfferBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
