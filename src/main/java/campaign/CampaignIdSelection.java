/*
 * Builds a SQL selection that matches rows whose campaign_id is in a given set, for use as a
 * SqlSpecification. The clause is built once in the constructor, and the ids are returned
 * unchanged as bind arguments, one for each placeholder.
 */
package campaign;

import java.util.Arrays;

import app.db.specification.SqlSpecification;

public class CampaignIdSelection extends SqlSpecification {

    private final String[] campaignIds;
    private final String selection;

    public CampaignIdSelection(String... campaignIds) {
        this.campaignIds = campaignIds;
        this.selection = buildSelection(campaignIds);
    }

    private String buildSelection(String[] campaignIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("campaign_id IN (?");

        // The loop starts at 1 because the first placeholder is already written, so three ids give
        // "campaign_id IN (?, ?, ?)".
        for (int i = 1; i < campaignIds.length; i++) {
            sb.append(", ?");
        }

        sb.append(")");
        return sb.toString();
    }

    @Override
    public String getSelection() {
        return selection;
    }

    @Override
    public String[] getSelectionArgs() {
        return campaignIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CampaignIdSelection that = (CampaignIdSelection) o;
        return Arrays.equals(campaignIds, that.campaignIds);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(campaignIds);
    }
}
