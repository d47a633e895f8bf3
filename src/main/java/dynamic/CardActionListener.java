package dynamic;

import android.app.Activity;

import action.ActionHub;
import app.deeplink.UrlLauncher;
import cell.BaseCell;

/**
 * Opens the link of a tapped cell of a dynamic page, as any other link of the app is opened.
 */
public class CardActionListener implements ActionHub.ActionListener {

    private final Activity activity;

    public CardActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAction(BaseCell cell, String action) {
        UrlLauncher.openUrl(activity, action);
        return true;
    }
}
