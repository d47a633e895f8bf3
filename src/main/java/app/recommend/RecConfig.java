package app.recommend;

/**
 * The app's values that recommendation tracking sends with each record (App hands one to
 * RecManager.init).
 */
public interface RecConfig {

    String getLang();

    String getAppVersion();

    String getAppToken();

    String getAppAgent();

    /** The shop's base URL; its host is the site of the records. */
    String getSiteUrl();

    /** The signed-in customer's id, "" when signed out. */
    String getCustomerId();
}
