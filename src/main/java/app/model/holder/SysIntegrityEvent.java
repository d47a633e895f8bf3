package app.model.holder;

/**
 * Posted when the system integrity check fails; the main screen then warns the user.
 */
public class SysIntegrityEvent {
}
