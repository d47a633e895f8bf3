package com.telmetix.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One gift of the new-user gift task, a card in the task's row.
 */
public class NewUserGiftView extends LinearLayout {

    /** Told when the user taps to collapse the gift card area. */
    public interface CollapseClickListener {
        void onCollapseClick(View view);
    }

    public NewUserGiftView(Context context) {
        super(context);
    }

    public NewUserGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
