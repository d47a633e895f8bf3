/*
 * Satisfies ContextListener while doing nothing: the constructor and init both ignore the context
 * they are given.
 */
package app.support;

import android.content.Context;

import api.ContextListener;

public
class NoopContextListener implements ContextListener
{

	public
	NoopContextListener(Context context)
	{

	}

	@Override
	public
	void init(Context context)
	{

	}
}
