/*
 * Lookup tables for page tracking that a subclass fills in init. The constructor calls init after
 * the maps exist but before the subclass's own field initializers run. PageRecord treats a page as
 * listed when its name is a key of pageNames. It reads names, position values and titles through
 * the getters, which return "" or the given default instead of null.
 */
package app.recommend;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class TrackConfig {

    protected HashMap<String, String> pageNames;
    protected HashMap<String, String> values;
    protected HashMap<String, String> aliases;
    protected HashMap<String, UriParser> parsers;
    protected HashMap<String, String> titles;

    public TrackConfig() {
        pageNames = new HashMap<>();
        values = new HashMap<>();
        aliases = new HashMap<>();
        parsers = new HashMap<>();
        titles = new HashMap<>();
        init();
    }

    public abstract void init();

    public abstract UriParser findParser(String commonUrl);

    public String getPageName(String pageNameKey) {
        String pageName = "";
        if (TextUtils.isEmpty(pageName)) {
            pageName = pageNames.get(pageNameKey);
        }
        if (pageName == null) {
            pageName = "";
        }
        return pageName;
    }

    public String getValueOrDefault(String valueKey, String defaultValue) {
        String value = values.get(valueKey);
        // Empty counts as missing, so an empty stored value also yields defaultValue.
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    public String getTitle(String pageName) {
        String title = titles.get(pageName);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    public void putValue(String pageNameKey, String value) {
        values.put(pageNameKey, value);
    }

    public String getValueWithContext(Context context, String valueKey) {
        String value = values.get(valueKey);
        // Unlike getValueOrDefault, an empty stored value is returned as is, and the context is
        // not used.
        if (value == null) {
            value = "";
        }
        return value;
    }

}
