package refresh;

/**
 * The view a page shows when loading failed: its layout, the text view for the message and the
 * button that tries again.
 */
public abstract class FailureStateConfig {

    public abstract int getLayoutId();

    public abstract int getMessageId();

    public abstract int getButtonId();
}
