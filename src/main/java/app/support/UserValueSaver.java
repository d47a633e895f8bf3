/*
 * Adds each value to a running total stored under one preferences key, starting from 0.
 */
package app.support;

import app.context.LibKit;
import callbacks.IntListener;

public
class UserValueSaver implements IntListener
{

	@Override
	public
	void onValue(int val)
	{
		LibKit.getPrefsStore().addInt("key.user.val", val);
	}
}
