package events;

/**
 * Posted when the size conversion type changed, so the attribute page retitles its sizes.
 */
public class PoaConvertEvent {
}
