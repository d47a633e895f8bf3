/*
 * Holds UTM campaign values and renders the non-empty ones as name=value pairs in a fixed order:
 * source, campaign, medium, content, design.
 */
package app.tracking;

import org.apache.commons.lang3.StringUtils;

public class UtmParams {
    public String utmSource;
    public String utmMedium;
    public String utmCampaign;
    public String utmContent;
    public String utmDesign;

    @Override
    public String toString() {
        // Pairs are appended with no separator and no encoding, so source "a" and medium "b" give
        // "utm_source=autm_medium=b". When every field is null or empty, the result is an empty
        // string.
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(utmSource)) {
            sb.append("utm_source");
            sb.append("=");
            sb.append(utmSource);
        }
        if (StringUtils.isNotEmpty(utmCampaign)) {
            sb.append("utm_campaign");
            sb.append("=");
            sb.append(utmCampaign);
        }
        if (StringUtils.isNotEmpty(utmMedium)) {
            sb.append("utm_medium");
            sb.append("=");
            sb.append(utmMedium);
        }
        if (StringUtils.isNotEmpty(utmContent)) {
            sb.append("utm_content");
            sb.append("=");
            sb.append(utmContent);
        }
        if (StringUtils.isNotEmpty(utmDesign)) {
            sb.append("utm_design");
            sb.append("=");
            sb.append(utmDesign);
        }
        return sb.toString();
    }
}
