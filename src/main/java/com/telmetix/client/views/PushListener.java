/*
 * Receives taps on a push banner and notice of its removal.
 */
package com.telmetix.client.views;

import android.view.View;

public interface PushListener {
    void onClick(View view);

    void onClose();
}
