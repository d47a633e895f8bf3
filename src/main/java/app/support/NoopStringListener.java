/*
 * Satisfies StringListener by discarding every value passed to onValue.
 */
package app.support;

import api.StringListener;

public
class NoopStringListener implements StringListener
{

	@Override
	public
	void onValue(String s)
	{

	}
}
