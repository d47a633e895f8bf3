package linkhandler;

/**
 * Marks the object that DeepLinkManager keeps for a screen besides its link patterns.
 */
public interface DeepLinkHandler {
}
