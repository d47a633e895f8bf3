package chat;

import android.content.Context;

/**
 * A job behind a login gate. This one only needs the user signed in: the asking screen goes on
 * through its callback. Subclasses open a screen or a link once the user is signed in.
 */
public class ChatIntent {

    protected final Context context;

    public ChatIntent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Runs the job; the user is signed in. */
    public void run() {
    }
}
