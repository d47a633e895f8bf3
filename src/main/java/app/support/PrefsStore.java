/*
 * Wraps the app's default SharedPreferences behind PrefsAccess and fetches them afresh on each
 * call. Any failure to get them turns into a quiet default (0, false, null or the caller's
 * default), and writes are then skipped. Writes go through an editor and apply, and objects are
 * stored as Gson JSON strings. The static helpers build a throwaway store for single reads or
 * writes.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import app.logging.Logger;
import prefs.PrefsAccess;

import org.apache.commons.lang3.StringUtils;

public
class PrefsStore implements PrefsAccess
{

	private Context context;

	public
	PrefsStore(Context context)
	{
		this.context = context;
	}

	/** One read in the default shared preferences, for callers that keep no store. */
	public static
	String getString(Context context, String key, String defaultVal)
	{
		return new PrefsStore(context).getString(key, defaultVal);
	}

	public static
	void putString(Context context, String key, String value)
	{
		new PrefsStore(context).putString(key, value);
	}

	private
	SharedPreferences getPrefs()
	{
		try {
			return PreferenceManager.getDefaultSharedPreferences(context);
		}
		catch (Exception e) {
			Logger.d(e);
			// Every reader and writer below checks for this null and falls back instead of
			// throwing.
			return null;
		}
	}

	@Override
	public
	long getLong(String key)
	{
		SharedPreferences prefs = getPrefs();
		return prefs == null? 0: prefs.getLong(key, 0);
	}

	@Override
	public
	void putBoolean(
			String key,
			boolean value
	)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(key, value);
		e.apply();
	}

	@Override
	public
	void putObject(String key, Object value)
	{
		Gson gson = new Gson();
		// Goes through the instance putString, so the object is stored as a JSON string and must
		// be read back with getString.
		putString(key, gson.toJson(value));
	}

	@Override
	public
	void putLong(
			String key,
			long value
	)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor e = prefs.edit();
		e.putLong(key, value);
		e.apply();
	}

	@Override
	public
	void putInt(
			String key,
			int value
	)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}

		SharedPreferences.Editor e = prefs.edit();
		e.putInt(key, value);
		e.apply();
	}

	@Override
	public
	void putString(
			String key,
			String value
	)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}

		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, value);
		e.apply();
	}

	@Override
	public
	boolean consumeFirstRun(String key)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			// With no preferences, every call reports a first run, since nothing can be recorded.
			return true;
		}
		int count = prefs.getInt(key, 0);
		if (count > 0) {
			return false;
		}

		SharedPreferences.Editor e = prefs.edit();
		// Marks the key as used; any later call reads 1 and returns false, so true comes back once
		// per key.
		e.putInt(key, 1);
		e.apply();
		return true;
	}

	@Override
	public
	boolean getBoolean(String key)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return false;
		}
		return prefs.getBoolean(key, false);
	}

	@Override
	public
	int getInt(String key)
	{
		SharedPreferences prefs = getPrefs();
		int value = 0;
		if (prefs == null) {
			return value;
		}
		// A key that holds another type throws ClassCastException, and that case yields 0 just
		// like a missing key.
		try {
			value = prefs.getInt(key, 0);
		}
		catch (ClassCastException ignored) {

		}
		return value;
	}

	@Override
	public
	String getString(String key)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return null;
		}
		// A missing key gives "" rather than null, and surrounding whitespace is trimmed from
		// stored values.
		return StringUtils.trim(prefs.getString(key, ""));
	}

	@Override
	public
	void addInt(
			String key,
			int delta
	)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return;
		}
		// A missing key counts from 0, so adding 3 to an absent key stores 3, and adding 3 to a
		// stored 5 gives 8.
		int value = prefs.getInt(key, 0) + delta;

		SharedPreferences.Editor e = prefs.edit();
		e.putInt(key, value);
		e.apply();
	}

	@Override
	public
	String getString(
			String key,
			String defaultVal
	)
	{
		SharedPreferences prefs = getPrefs();
		if (prefs == null) {
			return defaultVal;
		}
		// StringUtils.trim passes null through, so a null default comes back as null.
		return StringUtils.trim(prefs.getString(key, defaultVal));
	}
}
