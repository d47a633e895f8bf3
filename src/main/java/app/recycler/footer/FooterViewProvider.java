/*
 * Base for footer content providers, created once per status, given a color resource, and asked
 * for a view on each bind.
 */
package app.recycler.footer;

import android.content.Context;
import android.view.View;

public abstract class FooterViewProvider{

    protected Context context;

    /**
     * A color resource ID; 0 means unset.
     */
    protected int backgroundColor = 0;

    public FooterViewProvider(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

}
