package callbacks;

/**
 * Told when the app comes to the foreground (its first activity starts) and when it goes to the
 * background (its last started activity stops).
 */
public interface ActivityListener {
    void onForeground();

    void onBackground();
}
