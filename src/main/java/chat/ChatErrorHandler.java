package chat;

import android.content.Context;
import android.widget.Toast;

import com.telmetix.client.R;

import app.logging.Logger;

/**
 * Handles a job behind a login gate that failed to run once the user was signed in: the error is
 * logged and the user told.
 */
public class ChatErrorHandler {

    private final Context context;

    public ChatErrorHandler(Context context) {
        this.context = context;
    }

    public void handle(Throwable error) {
        Logger.logException(error);
        if (context != null) {
            Toast.makeText(context, R.string.login_gate_error, Toast.LENGTH_SHORT).show();
        }
    }
}
