/*
 * Shows a centered, themed loading dialog that cannot be dismissed by touching outside it, whose
 * message starts as the app's loading string and can be replaced through chained setMessage calls.
 */
package com.telmetix.client.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.telmetix.client.R;

public class LoadingDialog extends Dialog {
	private Context context;
	public LoadingDialog(Context context) {
		this(context, R.style.CustomProgressDialog);
	}

	public void init() {
		setContentView(R.layout.layout_loading_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setMessage(context.getString(R.string.telmetix_loading));
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Does nothing when the layout has no tvLoadingMessage view, and returns the dialog so calls
	 * can chain.
	 */
	public LoadingDialog setMessage(String message){
		TextView tvMessage = (TextView) findViewById(R.id.tvLoadingMessage);
		if (tvMessage != null){
			tvMessage.setText(message);
		}
		return this;
	}

	/**
	 * Both constructors end here; context is stored before init runs because init reads it for the
	 * default message.
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {}
}
