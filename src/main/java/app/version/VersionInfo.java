/*
 * Returns one hard-coded version string; nothing else is stored or computed.
 */
package app.version;

/**
 * 版本信息
 */
public class VersionInfo {
    public String getVersion() {
        return "3.7.4";
    }
}
