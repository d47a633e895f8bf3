// Stand-in for the notification information of the Emarsys messaging SDK: the campaign a shown
// notification belongs to.
package notifications;

public final class NotificationInformation {

    private final String campaignId;

    public NotificationInformation(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
