package event;

/**
 * Posted when the user's avatar changed; value is the new avatar's URL.
 */
public class AvatarUpdateEvent {
    public String value;
}
