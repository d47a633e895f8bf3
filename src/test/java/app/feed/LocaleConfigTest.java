/*
 * Checks how LocaleConfig turns a locale and a channel name into a base URL, a host prefix and a
 * currency, depending on the static ServerConfig.host. The host is static and shared by every test
 * in the process, so the @After method resets it to "pro" and a test that switches hosts cannot
 * affect the next one.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ServerConfig;

/**
 * The site addresses that a language switch moves the app to.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleConfigTest {

    @After
    public void backToPro() {
        ServerConfig.host = "pro";
    }

    @Test
    public void eachLocaleHasItsSubdomainAndDomain() {
        ServerConfig.host = "pro";
        // On the pro host, en-GB uses the bare channel as its subdomain, while fr-FR and ja-JP put
        // a language prefix and a hyphen before it.
        assertEquals("https://android.storefront-com.example", LocaleConfig.buildBaseUrl("en-GB", "nc"));
        assertEquals("https://fr-android.storefront-com.example", LocaleConfig.buildBaseUrl("fr-FR", "nc"));
        assertEquals("https://jp-m.storefront-com.example", LocaleConfig.buildBaseUrl("ja-JP", "m"));
        assertEquals("https://android.storefront-in.example", LocaleConfig.buildBaseUrl("en-IN", "nc"));
        // Hindi pages sit under /hi, the app's with a trailing slash.
        assertEquals("https://android.storefront-in.example/hi/", LocaleConfig.buildBaseUrl("hi-IN", "nc"));
        assertEquals("https://m.storefront-in.example/hi", LocaleConfig.buildBaseUrl("hi-IN", "m"));
        // An unknown locale uses the channel alone on the .com domain.
        assertEquals("https://android.storefront-com.example", LocaleConfig.buildBaseUrl("xx-XX", "nc"));
    }

    @Test
    public void theChannelFollowsTheHost() {
        // Under dev6, channel nc becomes androidbeta6 and m becomes mbeta6; ru-RU gets a language
        // prefix and en-GB does not.
        ServerConfig.host = "dev6";
        assertEquals("androidbeta6", LocaleConfig.getChannel("nc"));
        assertEquals("ru-androidbeta6", LocaleConfig.getHostPrefix("ru-RU", "nc"));
        assertEquals("mbeta6", LocaleConfig.getHostPrefix("en-GB", "m"));
        // A host with no entry for the channel gives null, not a default.
        assertNull(LocaleConfig.lookupChannel("nc", "staging"));
        assertEquals("INR", LocaleConfig.currencyByLocale.get("hi-IN"));
    }
}
