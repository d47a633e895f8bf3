package api;

/**
 * LibKit's network listener (LibKit.getNetwork()).
 */
public interface IntListener {
}
