// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.indexing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;

public class BranchUniversalObject {
    private final HashMap<String, String> metadata = new HashMap<>();
    private String canonicalIdentifier;
    private String title;

    public enum CONTENT_INDEX_MODE {
        PUBLIC
    }

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        return this;
    }

    public String getCanonicalIdentifier() {
        return canonicalIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    public void registerView() {
    }

    /**
     * No short link can be made here: as with the SDK, the listener hears after this call has
     * returned, on the main thread, with no URL and an error.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(null, new BranchError("Branch is not available")));
    }
}
