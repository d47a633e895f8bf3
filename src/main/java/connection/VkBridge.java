package connection;

/**
 * The bridge of the Vk login.
 */
public interface VkBridge extends ActivityBridge {
}
