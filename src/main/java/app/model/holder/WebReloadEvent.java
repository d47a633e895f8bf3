package app.model.holder;

/**
 * Asks an open web page to reload.
 */
public class WebReloadEvent {
}
