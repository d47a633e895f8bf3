/*
 * Holds an owner id, a URL and a setAccessibilityHeading config, each set once by the constructor.
 */
package auth.data;

import com.solretix.challenge.setAccessibilityHeading;

public class AuthConfig {
    private String ownerId;
    private String url;
    private setAccessibilityHeading config;


    public AuthConfig(String ownerId, String url, setAccessibilityHeading config) {
        this.ownerId = ownerId;
        this.url = url;
        this.config = config;
    }
}
