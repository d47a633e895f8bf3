package event;

/**
 * Posted when the account data was loaded again. Bit 1 of number marks an update that the
 * account page made itself.
 */
public class AccountUpdateEvent {
    public int number;

    public AccountUpdateEvent(int number) {
        this.number = number;
    }
}
