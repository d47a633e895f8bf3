package refresh;

/**
 * The view a page shows while it loads: its layout and the text view for the message (0 for
 * none).
 */
public abstract class LoadingStatusProvider {

    public abstract int getLayoutId();

    public abstract int getMessageId();
}
