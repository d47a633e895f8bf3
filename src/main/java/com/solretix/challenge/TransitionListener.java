package com.solretix.challenge;

/**
 * Listener for visibility changes and dismissal.
 */
public interface TransitionListener {
    /**
     * Called when the visibility has changed.
     * @param visibility the new visibility
     */
    void onVisibilityChange(TransitionVisibility visibility);

    /**
     * Called on dismissal.
     */
    void onDismiss();
}
