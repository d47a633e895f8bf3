package event;

/**
 * Posted when a share task was finished; flag is true when the user takes no part in the share
 * discount.
 */
public class ShareTaskEvent {
    public final boolean flag;

    public ShareTaskEvent(boolean flag) {
        this.flag = flag;
    }
}
