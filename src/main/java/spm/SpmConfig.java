package spm;

/**
 * Settings of the SPM position tracking: the host of the site the app talks to and the version of
 * the tracking scheme, set once at start.
 */
public class SpmConfig {

    private static final SpmConfig INSTANCE = new SpmConfig();

    private String host = "";
    private String version = "";

    public static SpmConfig getInstance() {
        return INSTANCE;
    }

    public void init(String host, String version) {
        this.host = host == null ? "" : host;
        this.version = version == null ? "" : version;
    }
}
