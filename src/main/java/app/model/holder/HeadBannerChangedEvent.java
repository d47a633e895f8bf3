package app.model.holder;

/**
 * Posted by the home tab after it has stored new head banners in AppState, so the screens that
 * show them redraw.
 */
public class HeadBannerChangedEvent {
}
