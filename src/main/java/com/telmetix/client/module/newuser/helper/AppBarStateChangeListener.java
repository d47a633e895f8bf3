/*
 * Turns each AppBarLayout offset update into EXPANDED, COLLAPSED or IDLE and calls onStateChanged
 * only when that state differs from the last one stored. Subclasses therefore get one callback per
 * transition, not one per scrolled pixel, and one instance should watch a single bar because it
 * keeps that bar's last state.
 */
package com.telmetix.client.module.newuser.helper;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Note: one AppBarListener monitor one AppBarLayout
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first partial offset gives no callback, while a first offset of 0
     * reports EXPANDED.
     */
    private State currentState = State.IDLE;   // current state

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {  // expanded
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, offset,State.EXPANDED);
            }
            currentState = State.EXPANDED;

        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) { // collapsed
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, offset, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;

        } else {    // idle
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, offset, State.IDLE);
            }
            currentState = State.IDLE;

        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int offset, State state);

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

}
