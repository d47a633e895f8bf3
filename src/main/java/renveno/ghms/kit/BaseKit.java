/*
 * Gives subclasses the Context held by the BgGhmsKit singleton.
 */
package renveno.ghms.kit;

import android.content.Context;

import renveno.ghms.BgGhmsKit;

public class BaseKit {

    protected Context getContext() {
        return BgGhmsKit.getInstance().getContext();
    }
}
