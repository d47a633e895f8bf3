/*
 * Fallback TrackConfig: init does nothing and findParser returns a new DefaultUrlHandler for every
 * host.
 */
package app.recommend;

public class DefaultRecFactory extends TrackConfig {

    DefaultRecFactory() {}

    @Override
    public void init() {

    }

    @Override
    public UriParser findParser(String host) {
        return new DefaultUrlHandler();
    }
}
