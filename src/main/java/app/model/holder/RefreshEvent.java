package app.model.holder;

/**
 * Posted after a sign-in that asked for it, so screens that depend on the user reload.
 */
public class RefreshEvent {
}
