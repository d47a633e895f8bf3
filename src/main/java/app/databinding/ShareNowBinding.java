/*
 * Abstract data-binding class for a share section made of a how-to-play text view, a vertically
 * rolling text view and a share text view. It has no variables, and all three views come in
 * through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.verticalrolltext.VerticalRollingTextView;

public abstract class ShareNowBinding extends ViewDataBinding {
    @NonNull
    public final TextView howToPlay;
    @NonNull
    public final VerticalRollingTextView rollText;
    @NonNull
    public final TextView shareNow;

    /**
     * The subclass passes slots 1, 3 and 2 in that order. The parameter order, not the slot order,
     * decides which field gets which view.
     */
    protected ShareNowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView howToPlay, VerticalRollingTextView rollText, TextView shareNow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.howToPlay = howToPlay;
        this.rollText = rollText;
        this.shareNow = shareNow;
    }
}
