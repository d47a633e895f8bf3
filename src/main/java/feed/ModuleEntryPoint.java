package feed;

/**
 * Entry point of the feed module (home feed, search data cache), registered with ModuleRegistry at
 * start. It brings no request interceptor of its own.
 */
public class ModuleEntryPoint {
}
