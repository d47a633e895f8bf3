package app.model.holder;

/**
 * Posted when the bag's content was loaded, so the list screens refresh their bag count.
 */
public class IntHolderB {
}
