package app.support;

import callbacks.StringListener;

/**
 * StringListener that discards every value it receives.
 */
public
class NoopStringListener implements StringListener
{

	@Override
	public
	void onValue(String s)
	{

	}
}
