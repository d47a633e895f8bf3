/*
 * Holds UTM campaign fields and renders them as a query-string fragment.
 */
package com.telmetix.client.module.common.bean;

public class Utm {

    public String source;
    public String campaign;
    public String medium;
    public String content;
    public String design;
    public String term;
    public String utmid;


    /**
     * Appends all seven pairs in fixed order joined by '&', with no leading '?' and no encoding. A
     * null field is appended as the text "null". For example, source "app" with the rest null
     * gives "utm_source=app&utm_campaign=null&..." and so on. utmid is written under the key
     * utm_id.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("utm_source=").append(source);
        builder.append("&utm_campaign=").append(campaign);
        builder.append("&utm_medium=").append(medium);
        builder.append("&utm_content=").append(content);
        builder.append("&utm_design=").append(design);
        builder.append("&utm_term=").append(term);
        builder.append("&utm_id=").append(utmid);
        return builder.toString();
    }

}
