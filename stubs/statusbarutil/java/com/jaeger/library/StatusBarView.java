// Stand-in for StatusBarUtil (com.jaeger.library), which no registry serves: the plain view that
// is laid behind the status bar to colour it.
package com.jaeger.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
