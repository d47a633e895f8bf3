package popup;

/**
 * The "appBridge" object that an announcement page calls from its script to tell the app how to
 * show it.
 */
public interface AppBridge {

    /** Whether the page may be closed, which shows or hides the close button. */
    void isCloseInit(boolean isClose);

    /** The page is done: the announcement window goes away. */
    void destroyWebview();

    /**
     * How to show the page: its height as a share of the width, its width, and how often
     * (seconds) the announcement may come back.
     */
    void isModalShowInit(String proportion, String width, String frequency);
}
