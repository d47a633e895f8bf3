/*
 * Wraps ViewPager's fake drag and touch handling in try/catch, so exceptions thrown inside them
 * are logged instead of escaping touch dispatch. A failed fakeDragBy is only logged. The two touch
 * methods log with an "Exception" tag, show a toast when debug logging is on, and report the event
 * as unhandled.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.App;

import app.util.ToastUtils;

import app.logging.Logger;

public class ViewPagerFixed extends ViewPager {
	@Override
	public void fakeDragBy(float xOffset) {
		try{
			super.fakeDragBy(xOffset);
		}catch(Exception ex){
			Logger.log(ex.toString());
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (Exception ex) {
			Logger.logWithTag("Exception", ex.toString());
			if (App.debugLogging) {
				ToastUtils.showLongToastApp("ViewPagerFixed show onInterceptTouchEvent");
			}
		}
		// After a swallowed exception the event is reported as not intercepted; the toast appears
		// only when App.debugLogging is set.
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (Exception ex) {
			Logger.logWithTag("Exception", ex.toString());
			if (App.debugLogging) {
				ToastUtils.showLongToastApp("ViewPagerFixed show onTouchEvent");
			}
		}
		// As with interception, a failure reports the touch as not consumed.
		return false;
	}
	/**
	 * This is the only constructor, the one used for XML inflation.
	 */
	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
