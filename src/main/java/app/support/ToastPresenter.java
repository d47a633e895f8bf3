/*
 * Shows a message as a long, centred toast. The message is logged first, and the display is posted
 * to the main thread so callers on any thread can use it. Empty or null messages are logged but
 * not shown. Any error while posting or showing goes to ErrorLogger instead of being thrown.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import tools.ErrorLogger;
import callbacks.ToastListener;

import org.apache.commons.lang3.StringUtils;

public
class ToastPresenter implements ToastListener
{

	private Context context;
	private boolean enabled = false;

	public
	ToastPresenter(Context context)
	{
		this.context = context;
	}

	@Override
	public
	void showToast(final String message)
	{
		try {
			Log.w(">> toast", message);
			if (StringUtils.isEmpty(message)) {
				return;
			}
			// Toasts need a thread with a Looper, so the display work is posted to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(
					new Runnable()
					{
						@Override
						public
						void run()
						{
							try {
								Toast toast = Toast.makeText(context, message, 1);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.setDuration(Toast.LENGTH_LONG);
								toast.show();
							}
							catch (Throwable e1) {
								ErrorLogger.d(e1);
							}
						}
					}
			);
		}
		catch (Exception e) {
			ErrorLogger.d(e);
		}
	}

	@Override
	public
	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
