package session;

import android.text.TextUtils;

import java.util.UUID;

import app.context.LibKit;

/**
 * The ids that tie tracking records together: the union id names this install and is kept across
 * starts; the session id names one run of the app and is renewed by flush.
 */
public class SessionIdProvider {

    private static final String KEY_UNION_ID = "union_id";

    private static String sessionId = "";
    private static String unionId = "";

    private SessionIdProvider() {
    }

    /** Called once at start (Analytics.init): reads or makes the union id and opens a session. */
    public static synchronized void init() {
        unionId = LibKit.getPrefsStore().getString(KEY_UNION_ID, "");
        if (TextUtils.isEmpty(unionId)) {
            unionId = newId();
            LibKit.getPrefsStore().putString(KEY_UNION_ID, unionId);
        }
        sessionId = newId();
    }

    /** Ends the session: the records after this belong to a new one. */
    public static synchronized void flush() {
        sessionId = newId();
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static synchronized String getUnionId() {
        return unionId;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
