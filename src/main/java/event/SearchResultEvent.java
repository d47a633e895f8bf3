package event;

/**
 * Posted when a keyword search has found products and the keyword was saved to the search
 * history, so an open search screen rebuilds its history list.
 */
public class SearchResultEvent {
}
