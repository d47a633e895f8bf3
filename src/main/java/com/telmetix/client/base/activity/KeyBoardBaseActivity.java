/*
 * Base activity that hides the soft keyboard when a touch starts outside the focused text field.
 * Subclasses opt in by returning view IDs from getExcludedViewIds. On ACTION_DOWN the keyboard is
 * hidden only when the focused view is an EditText among those IDs and the touch falls outside all
 * of them. A touch inside any view from getExcludedViews skips the check.
 */
package com.telmetix.client.base.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.KeyboardUtils;

public abstract class KeyBoardBaseActivity extends BaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every path still calls super, so the touch is delivered normally; hiding the keyboard is
        // only a side effect. With null or empty IDs nothing is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchInsideViews(getExcludedViews(), event)) {
                return super.dispatchTouchEvent(event);
            }
            if (getExcludedViewIds() == null || getExcludedViewIds().length == 0) {
                return super.dispatchTouchEvent(event);
            }
            View v = getCurrentFocus();
            if (isEditTextInIds(v, getExcludedViewIds())) {

                if (isTouchInsideIds(getExcludedViewIds(), event)) {
                    return super.dispatchTouchEvent(event);
                }
                KeyboardUtils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isEditTextInIds(View v, int... ids) {
        if (v instanceof EditText) {
            boolean flag = false;
            EditText w = (EditText) v;
            for (int id : ids) {
                if (w.getId() == id) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
        return false;
    }

    /**
     * Compares event coordinates with each found view's on-screen rectangle, edges excluded; IDs
     * with no view in the layout are skipped. Example: a 100x50 view at (20,300) matches X
     * strictly between 20 and 120.
     */
    public boolean isTouchInsideIds(int[] ids, MotionEvent event) {
        boolean flag = false;
        int[] l = new int[2];
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.getLocationOnScreen(l);
                int left = l[0];
                int top = l[1];
                if (event.getX() > left && event.getX() < left + v.getWidth()
                        && event.getY() > top && event.getY() < top + v.getHeight()) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Same bounds test for View objects; a null or empty array matches nothing.
     */
    public boolean isTouchInsideViews(View[] views, MotionEvent event) {
        if (views == null || views.length == 0) {
            return false;
        }
        boolean flag = false;
        int[] l = new int[2];
        for (View v : views) {
            v.getLocationOnScreen(l);
            int left = l[0];
            int top = l[1];
            if (event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns null by default; subclasses override it to list views whose touches skip the
     * keyboard check.
     */
    public View[] getExcludedViews() {
        return null;
    }

    public int[] getExcludedViewIds() {
        return null;
    }
}
