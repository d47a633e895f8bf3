/*
 * Shows a bottom sheet dialog whose window height and collapsed peek height can be set in pixels,
 * before or after the dialog is created. Values set before onCreate are stored and applied there,
 * because the sheet view and its behavior can only be looked up from the window once the content
 * exists. A sheet callback turns swiping the sheet hidden into a dismiss. It then puts the sheet
 * back to collapsed, so the dialog reopens collapsed.
 */
package com.telmetix.client.views;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmetix.client.R;

public class PeekBottomSheetDialog extends BottomSheetDialog {

	private Window window;
	private BottomSheetBehavior behavior;
	private int peekHeight;
	private int contentHeight;
	private boolean created;

	public PeekBottomSheetDialog(@NonNull Context context) {
		super(context);
		window = getWindow();
	}

	private final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(@NonNull View view, int newState) {
			if (newState == BottomSheetBehavior.STATE_HIDDEN) {
				dismiss();
				// Resetting after dismiss keeps the stored behavior out of the hidden state, so
				// the next show starts at the peek height.
				BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		}

		@Override
		public void onSlide(@NonNull View view, float v) {

		}
	};

	private void attachSheetCallback() {
		BottomSheetBehavior behavior = getBehavior();
		if (behavior != null) {
			behavior.setBottomSheetCallback(sheetCallback);
		}
	}

	private void applyWindowLayout() {
		// Zero or a negative value means unset, and the window keeps its default layout.
		if (contentHeight <= 0) return;
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
		window.setGravity(Gravity.BOTTOM);
	}

	private void applyPeekHeight() {
		if (peekHeight <= 0) return;
		BottomSheetBehavior behavior = getBehavior();
		if (behavior != null) {
			behavior.setPeekHeight(peekHeight);
		}
	}

	/**
	 * Finds and caches the behavior of the sheet view by its id. Until the dialog's content exists
	 * it returns null without caching, so callers check for null.
	 */
	public BottomSheetBehavior getBehavior() {
		if (behavior != null) {
			return behavior;
		} else {
			View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
			if (bottomSheet != null) {
				behavior = BottomSheetBehavior.from(bottomSheet);
				return behavior;
			}
		}
		return null;
	}

	public void setContentHeight(int height) {
		contentHeight = height;
		if (created) applyWindowLayout();
	}

	public void setPeekHeight(int height) {
		peekHeight = height;
		if (created) applyPeekHeight();
		applyPeekHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
		applyPeekHeight();
		applyWindowLayout();
		attachSheetCallback();
	}
}
