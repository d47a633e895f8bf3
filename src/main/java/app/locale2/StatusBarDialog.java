/*
 * Base dialog that, once created, makes its window draw a transparent status bar and a translucent
 * navigation bar.
 */
package app.locale2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

public class StatusBarDialog extends AppCompatDialog {

    private void setupStatusBar() {
        // setStatusBarColor only takes effect with this flag set and FLAG_TRANSLUCENT_STATUS
        // cleared, hence the two lines before it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
    }

    public StatusBarDialog(Context context) {
        super(context);
    }
}
