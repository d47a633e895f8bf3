package app.loginunit;

import android.content.Context;

import app.deeplink.UrlLauncher;
import chat.ChatIntent;

/**
 * A link behind a login gate: it is opened once the user is signed in.
 */
public class TargetRequest extends ChatIntent {

    private final String target;

    public TargetRequest(Context context, String target) {
        super(context);
        this.target = target;
    }

    @Override
    public void run() {
        UrlLauncher.openUrl(context, target);
    }
}
