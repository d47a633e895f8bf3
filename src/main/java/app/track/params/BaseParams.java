/*
 * Builds tracking parameters from a page context: applyRequest copies the visit page, its page
 * group, referrer, product, detail and search fields through named setters. Setters return the
 * instance as the caller's chosen subtype so calls can be chained. Subclasses add their own
 * defaults after the constructor has applied the context.
 */
package app.track.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.tracking2.Analytics;
import m2.AppsFlyerTracker;
import app.tracking3.PageNameMapper;
import page.AppContext;
import app.tracking5.TrackingParams;

public class BaseParams extends TrackingParams {
    /**
     * Creates an empty set; fields are added later through applyRequest or the setters.
     */
    public BaseParams() {

    }

    public BaseParams(@NonNull AppContext request) {
        applyRequest(request);
    }

    public <T extends BaseParams> T setDetailLevel(String value) {
        return put("detail_level", value);
    }

    public <T extends BaseParams> T setOperating(String value) {
        return put("operating", value);
    }

    /**
     * A null context leaves the parameters unchanged. The page group is looked up from the visit
     * page id.
     */
    public <T extends BaseParams> T applyRequest(AppContext request) {
        if (null == request) {
            return (T) this;
        }

        String pageId = request.getVisitPage();
        String sn = PageNameMapper.getInstance().getPageGroup(pageId);
        setVisitPage(request.getVisitPage());
        setPageGroupName(sn);
        setReferer(request.getReferer());
        setProductsId(request.getProductsId());
        setDetailLevel(request.getDetailLevel());
        setPoa(request.getPoa());
        setPoaSet(request.getPoaSet());
        setRPosition(request.getRPosition());
        setRPid(request.getRPid());
        setRKeywords(request.getRKeywords());

        // Without an explicit search id, fall back to the session's one when keywords are present
        if (!TextUtils.isEmpty(request.getSearchId())) {
            setSearchId(request.getSearchId());
        } else if (!TextUtils.isEmpty(request.getRKeywords())){
            setSearchId(Analytics.getSessionInfo().getSearchId());
        }

        return (T) this;
    }

    public <T extends BaseParams> T setPoa(String value) {
        return put("poa", value);
    }

    /**
     * Copies only the detail level, poa and poa set from the tracker object; a null tracker is
     * ignored.
     */
    public <T extends BaseParams> T applyDetails(AppsFlyerTracker request) {

        if (null != request) {
            setDetailLevel(request.getDetailLevel());
            setPoa(request.getPoa());
            setPoaSet(request.getPoaSet());
        }

        return (T) this;
    }

    public <T extends BaseParams> T setPoaSet(String value) {
        return put("poa_set", value);
    }

    public <T extends BaseParams> T setProductsId(String value) {
        return put("products_id", value);
    }

    public <T extends BaseParams> T setRKeywords(String value) {
        return put("r_keywords", value);
    }

    public <T extends BaseParams> T setRPid(String value) {
        return put("r_pid", value);
    }

    public <T extends BaseParams> T setRPosition(String value) {
        return put("r_position", value);
    }

    public <T extends BaseParams> T setSearchId(String value) {
        return put("search_id", value);
    }
}
