// Stand-in for the set-up config of the Emarsys messaging SDK, which the app imports under the
// name config.PushConfig (renveno.ghms.util.PushHelper).
package config;

import android.app.Application;

public final class PushConfig {

    private final Application application;
    private final String appId;

    private PushConfig(Builder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private Application application;
        private String appId;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Fills what was not set: no app id means the SDK runs without a push application. */
        public Builder initDefaults() {
            if (appId == null) {
                appId = "";
            }
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
