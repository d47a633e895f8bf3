package com.telmetix.client.views.popwindow;

/**
 * How a popup comes in and goes out: fading in the middle of the screen, or sliding up from the
 * bottom.
 */
public enum PopAnimation {
    FADE_OUT_CENTER,
    POP_FROM_BOTTOM
}
