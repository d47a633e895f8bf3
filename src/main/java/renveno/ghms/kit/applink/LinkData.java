/*
 * Serializable holder for a resolved app link as passed to AppLinkKit.CompletionHandler: campaign
 * attribution, click timestamp, deep link Uri and social preview fields, each set and read through
 * plain accessors with no validation.
 */
package renveno.ghms.kit.applink;

import android.net.Uri;

import java.io.Serializable;

/**
 * All fields start null and stay null until their setter runs, so readers must handle null for any
 * value.
 */
public class LinkData implements Serializable {

    private String campaignMedium;

    private String campaignName;

    private String campaignSource;

    /**
     * Kept as the raw text given to the setter; no format or time zone is parsed or enforced here.
     */
    private String clickTimestamp;

    private Uri deepLink;

    private String socialDescription;

    private String socialImageUrl;

    private String socialTitle;

    public String getCampaignMedium() {
        return campaignMedium;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public String getClickTimestamp() {
        return clickTimestamp;
    }

    public Uri getDeepLink() {
        return deepLink;
    }

    public String getSocialDescription() {
        return socialDescription;
    }

    public String getSocialImageUrl() {
        return socialImageUrl;
    }

    public String getSocialTitle() {
        return socialTitle;
    }

    public void setCampaignMedium(String campaignMedium) {
        this.campaignMedium = campaignMedium;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }

    public void setClickTimestamp(String clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }

    /**
     * Stores the given Uri reference as is; passing null clears the deep link.
     */
    public void setDeepLink(Uri deepLink) {
        this.deepLink = deepLink;
    }

    public void setSocialDescription(String socialDescription) {
        this.socialDescription = socialDescription;
    }

    public void setSocialImageUrl(String socialImageUrl) {
        this.socialImageUrl = socialImageUrl;
    }

    public void setSocialTitle(String socialTitle) {
        this.socialTitle = socialTitle;
    }
}
