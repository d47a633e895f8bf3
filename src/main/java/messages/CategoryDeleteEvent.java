package messages;

/**
 * Posted after the user confirms removing the recommended categories, so the category screen
 * reloads its recently-viewed entry.
 */
public class CategoryDeleteEvent {
}
