/*
 * Callback reporting a provider constant together with a user id and a push token.
 */
package renveno.ghms.kit.push.handler;

public interface IdsAvailableHandler {
    public void idsAvailable(int kitType, String userId, String pushToken);
}
