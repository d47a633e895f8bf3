package deeplink;

import api.AppConfig;
import app.context.LibKit;

/**
 * Holds the runtime configuration that App hands to LibKit, once App has set it up, so that the
 * network set-up can read the current base URL from it.
 */
public class RuntimeConfigProviderHolder {

    private static final RuntimeConfigProviderHolder INSTANCE = new RuntimeConfigProviderHolder();

    private AppConfig config;

    public static RuntimeConfigProviderHolder getInstance() {
        return INSTANCE;
    }

    public void init() {
        config = LibKit.getConfig();
    }

    public String getBaseUrl() {
        return config == null ? null : config.getBaseUrl();
    }
}
