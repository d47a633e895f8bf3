package attribution;

import java.util.HashMap;

/**
 * The marketing campaign to tag a share with, per share platform type ("share_whatsApp", ...).
 * A platform with no campaign here is shared with its plain UTM source.
 */
public class CampaignStore {
    private static final CampaignStore INSTANCE = new CampaignStore();

    public final HashMap<String, String> campaigns = new HashMap<>();

    public static CampaignStore getInstance() {
        return INSTANCE;
    }
}
