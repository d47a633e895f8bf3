package refresh;

/**
 * The view a page shows when it has nothing to list: its layout, the text view for the message
 * and the button that loads again.
 */
public abstract class EmptyViewConfig {

    public abstract int getLayoutId();

    public abstract int getMessageId();

    public abstract int getButtonId();
}
