/*
 * Keeps one shared-element transition name on one view at a time. Setting a new view clears the
 * name from the previous view, and a null view leaves the current one in place.
 */
package app.feed;

import android.content.Context;
import android.view.View;

public class SharedTransitionHelper {
    private View transitionView;
    private Context context;
    private String transitionName;

    public SharedTransitionHelper(Context context, String transitionName){
        this.context = context;
        this.transitionName = transitionName;
    }

    public void setTransitionView(View transitionView) {
        if(transitionView == null){
            return;
        }
        if(this.transitionView != null){
            this.transitionView.setTransitionName("");
        }

        transitionView.setTransitionName(transitionName);
        this.transitionView = transitionView;
    }

}
