package listener;

/**
 * A callback that asks nothing of its implementer.
 */
public interface NoopCallback {
}
