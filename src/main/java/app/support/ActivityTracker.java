/*
 * Keeps a weak reference to the activity most recently created or resumed, and counts started
 * activities. Listeners hear onForeground when that count rises from zero and onBackground when it
 * falls back to zero. The Android lifecycle callbacks drive every change of state. Callers only
 * add listeners, read the current activity or ask isInBackground.
 */
package app.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import app.context.LibKit;
import callbacks.ActivityListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the current activity and notifies listeners when the app moves
 * between foreground and background.
 */
public
class ActivityTracker implements Application.ActivityLifecycleCallbacks
{

	/**
	 * Weak so the tracker never keeps an activity alive after the system drops it; it is cleared
	 * when that same activity pauses or is destroyed.
	 */
	private       WeakReference<Activity>   activityRef;
	/**
	 * Starts at -1 so that the very first start is not reported as a return to the foreground.
	 */
	private       int                       startedCount;
	private final List<ActivityListener> listeners;

	public
	ActivityTracker()
	{
		startedCount = - 1;
		listeners = new ArrayList<>();
	}

	private
	void notifyBackground()
	{
		for (ActivityListener listener: listeners) {
			if (listener != null) {
				listener.onBackground();
			}
		}
	}

	private
	void notifyForeground()
	{
		for (ActivityListener listener: listeners) {
			if (listener != null) {
				listener.onForeground();
			}
		}
	}

	public
	void addListener(ActivityListener listener)
	{
		// Nulls and duplicates, judged by equals, are refused, so each listener is notified once
		// per event.
		if (listener != null && ! listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public
	Activity getActivity()
	{
		// Null both when no activity is tracked and when the activity has been garbage-collected.
		return activityRef == null? null: activityRef.get();
	}

	@Override
	public
	void onActivityCreated(
			Activity activity,
			Bundle savedInstanceState
	)
	{
		activityRef = new WeakReference<>(activity);
		// Only during a monkey test run is the library tracker initialised here, and it gets the
		// application context rather than the activity.
		boolean isMonkey = ActivityManager.isUserAMonkey();
		if (isMonkey) {
			LibKit.getTracker().init(activity.getApplicationContext());
		}
	}

	@Override
	public
	void onActivityDestroyed(Activity activity)
	{
		if (activityRef == null) {
			return;
		}

		if (activity == activityRef.get()) {
			activityRef = null;
		}
	}

	@Override
	public
	void onActivityPaused(Activity activity)
	{
		if (activityRef == null) {
			return;
		}

		// Only the tracked activity clears the reference; pausing any other activity leaves it in
		// place.
		if (activity == activityRef.get()) {
			activityRef = null;
		}
	}

	@Override
	public
	void onActivityResumed(Activity activity)
	{
		if (activityRef == null || activityRef.get() != activity) {
			activityRef = new WeakReference<>(activity);
		}
	}

	@Override
	public
	void onActivitySaveInstanceState(
			Activity activity,
			Bundle outState
	)
	{

	}

	@Override
	public
	void onActivityStarted(Activity activity)
	{
		// Trace: on the first start the count is -1, so no notice is sent; it becomes 0 and then
		// 1. After a stop brings it to 0, the next start notifies foreground and counts back to 1.
		if (startedCount == 0) {
			notifyForeground();
		}
		if (startedCount == - 1) {
			startedCount = 0;
		}
		++ startedCount;
	}

	@Override
	public
	void onActivityStopped(Activity activity)
	{
		-- startedCount;
		// Fires each time the last started activity stops, for example when the count goes from 1
		// to 0.
		if (isInBackground()) {
			notifyBackground();
		}
	}

	public
	boolean isInBackground()
	{
		return startedCount == 0;
	}
}
