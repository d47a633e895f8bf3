/*
 * Holds the context shared by the header, footer and skeleton frame builders.
 */
package app.recycler.footer;

import android.content.Context;

public abstract class FrameViewProvider {

    protected Context context;

    public FrameViewProvider(Context context) {
        this.context = context;
    }

}
