// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: where cells find the engine's services (timer, clicks, actions).
package service;

public interface ServiceManager {
    /** The service registered for the type, or null. */
    <T> T getService(Class<T> type);
}
