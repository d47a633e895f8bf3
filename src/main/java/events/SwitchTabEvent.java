package events;

/**
 * Asks the main screen to select the bottom tab at the given index (0 home … 4 account).
 */
public class SwitchTabEvent {
    public int number;

    public SwitchTabEvent(int number) {
        this.number = number;
    }
}
