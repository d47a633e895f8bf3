package connection;

/**
 * The bridge of the Huawei login.
 */
public interface HuaweiBridge extends ActivityBridge {
}
