/*
 * Collects the parameters of one tracking event from a page context. The constructor runs
 * applyRequest, which copies the page, referrer, product, category, brand, banner, keyword and
 * position fields. It also derives the page group and spm, fills the search id, and stamps time,
 * app and device data. Setting the visit page parses its query string as well, so the wap flag and
 * utm id are added alongside it.
 */
package app.track.params;

import android.os.Build;
import android.text.TextUtils;

import app.tracking2.Analytics;
import app.context.LibKit;
import app.database2.SpmDao;
import app.tracking7.TrackingIds;
import app.tracking3.PageNameMapper;
import page.AppContext;
import app.tracking5.TrackingParams;
import url.UrlParams;

import java.util.HashMap;

public class EventParams extends TrackingParams {

    public EventParams(AppContext request) {
        applyRequest(request);
    }

    public EventParams setRPid(String value) {
        return put("r_pid", value);
    }

    public EventParams setRPosition(String value) {
        return put("r_position", value);
    }

    public EventParams setSearchId(String value) {
        return put("search_id", value);
    }

    public EventParams setSiteKeywords(String value) {
        return put("site_keywords", value);
    }

    public EventParams setUtmId(String value) {
        return put("utmid", value);
    }

    /**
     * An is_wap value of "1" in the parsed map sets the wap flag, and an empty utmid is skipped.
     * Both are added before the base setter stores the page.
     */
    @Override
    public <T extends TrackingParams> T setVisitPage(String value) {
        // Take the wap flag and utm id from the page's query parameters
        if (!TextUtils.isEmpty(value)) {
            HashMap<String, String> map = UrlParams.parse(value);
            if (null != map && map.size() > 0) {
                if (TextUtils.equals("1", map.get("is_wap"))) {
                    setWap(true);
                }

                String utmid = map.get("utmid");
                if (!TextUtils.isEmpty(utmid)) {
                    setUtmId(utmid);
                }
            }
        }

        return super.setVisitPage(value);
    }

    public EventParams setBannerId(String value) {
        return put("banner_id", value);
    }

    public EventParams setBrandId(String value) {
        return put("brand_id", value);
    }

    public EventParams setCategoriesId(String value) {
        return put("categories_id", value);
    }

    public EventParams setDetailLevel(String value) {
        return put("detail_level", value);
    }

    /**
     * Only true writes "1"; false leaves any earlier is_wap entry untouched.
     */
    public EventParams setWap(boolean value) {
        if (value) {
            return put("is_wap", "1");
        }
        return this;
    }

    public EventParams setLastSpm(String value) {
        return put("last_spm", value);
    }

    public EventParams setOriginUrl(String value) {
        return put("origin_url", value);
    }

    /**
     * A null context leaves the parameters unchanged. The page group is set before setVisitPage,
     * whose query parsing may add is_wap and utmid.
     */
    public EventParams applyRequest(AppContext request) {

        if (null == request) {
            return this;
        }

        String pageId = request.getVisitPage();

        String sn = PageNameMapper.getInstance().getPageGroup(pageId);
        setPageGroupName(sn);
        setVisitPage(pageId);
        setReferer(request.getReferer());
        setOriginUrl(request.getOriginUrl());
        setProductsId(request.getProductsId());
        setCategoriesId(request.getCategoriesId());
        setBannerId(request.getBannerId());
        setSiteKeywords(request.getSiteKeywords());
        setBrandId(request.getBrandId());
        setDetailLevel(request.getDetailLevel());
        setPoa(request.getPoa());
        setRCid(request.getRCid());
        setRBid(request.getRBid());
        setRKeywords(request.getRKeywords());
        setRPid(request.getRPid());
        setRBrandId(request.getRBrandId());
        setRPosition(request.getRPosition());
        // Page name and id come straight from the context; the id also keys the spm lookup below.
        setPageName(request.getPageName());
        setPageId(request.getPageId());

        // The spm is the page's stored prefix followed by a generated id
        String pageIds = request.getPageId();
        if (!TextUtils.isEmpty(pageIds)) {
            SpmDao spmDao = SpmDao.getInstance(LibKit.getContext());
            String spmStart = spmDao.getFirstSpm(pageIds);
            if (!TextUtils.isEmpty(spmStart)) {
                // For a stored prefix "home" and a generated id "abc", the spm is "home.abc". With
                // no page id or no stored prefix, no spm is set.
                setSpm(spmStart + "." + TrackingIds.generateSessionId());
            }
        }

        setLastSpm(Analytics.getUserId());

        // An explicit search id wins. Otherwise the session's search id is used only when
        // r_keywords is non-empty, and with neither no search id is set.
        if (!TextUtils.isEmpty(request.getSearchId())) {
            setSearchId(request.getSearchId());
        } else if (!TextUtils.isEmpty(request.getRKeywords())) {
            setSearchId(Analytics.getSessionInfo().getSearchId());
        }

        // The event time is epoch milliseconds as a decimal string, taken when applyRequest runs.
        put("user_event_time", "" + System.currentTimeMillis());
        put("dcApp", LibKit.getConfig().getDcApp());
        // Build.MODEL is the device model name as reported by the platform.
        put("device_model", Build.MODEL);
        put("install_site", LibKit.getConfig().getInstallSite());

        return this;
    }

    public EventParams setPageId(String value) {
        return put("page_id", value);
    }

    public EventParams setPageName(String value) {
        return put("page_name", value);
    }

    public EventParams setSpm(String value) {
        return put("spm", value);
    }

    public EventParams setPoa(String value) {
        return put("poa", value);
    }

    public EventParams setProductsId(String value) {
        return put("products_id", value);
    }

    public EventParams setRBid(String value) {
        return put("r_bid", value);
    }

    public EventParams setRBrandId(String value) {
        return put("r_brandid", value);
    }

    public EventParams setRCid(String value) {
        return put("r_cid", value);
    }

    public EventParams setRKeywords(String value) {
        return put("r_keywords", value);
    }
}
