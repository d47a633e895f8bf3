/*
 * Setters for id-related tracking fields; each casts put's result to the subtype the caller
 * expects so calls chain in subclasses.
 */
package app.track.params;

import app.tracking5.TrackingParams;

public class IdParams extends TrackingParams {
    /**
     * The cast is unchecked, so the target type is chosen by the assignment or call site.
     */
    public <T extends IdParams> T setAction(String value) {
        return (T) put("ac", value);
    }
    public <T extends IdParams> T setPageId(String value) {
        return (T) put("page_id", value);
    }
    public <T extends IdParams> T setPageName(String value) {
        return (T) put("page_name", value);
    }
    public <T extends IdParams> T setPoaInfo(String value) {
        return (T) put("poa_info", value);
    }
    public <T extends IdParams> T setRPid(String value) {
        return (T) put("r_pid", value);
    }
    public <T extends IdParams> T setSearchId(String value) {
        return (T) put("search_id", value);
    }
}
