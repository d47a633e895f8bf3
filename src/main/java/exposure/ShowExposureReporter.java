/*
 * Reports show exposures on tracked pages as one banner params report. Each exposure-enabled item
 * becomes a map that holds only its non-empty fields under short keys, plus its extra params, and
 * the maps are serialised to JSON as the list value. The spm comes from the container or, failing
 * that, from the first spm stored for the page key, and a newly generated session id is appended
 * to it. Non-show actions, untracked page keys, missing inputs and batches with no enabled item
 * send nothing.
 */
package exposure;

import android.text.TextUtils;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;

import tools.JsonParser;

import app.tracking7.TrackingIds;

import app.tracking3.PageNameMapper;

import app.database2.SpmDao;

import app.context.LibKit;

import app.tracking5.TrackingParams;

import app.params.SessionParams;

import exposure2.ExposureCollector;

import tracking.TrackedClassRegistry;

import report.ReportCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowExposureReporter implements ExposureCollector.Listener
{
    @Override
    public void onExposureBatch(List<ExposureCollectData> exposureList, ExposureCollectData containerData, List<String> containerExposureList)
    {
        // The string list only gates the report here: if it is null or empty, nothing is sent.
        if (exposureList == null || containerData == null || containerExposureList == null || containerExposureList.size() == 0)
        {
            return;
        }

        if (!"show".equals(containerData.getAction()))
        {
            return;
        }
        String pageKey = containerData.getPageKey();

        // Exposures on page keys that are not registered as tracked never reach the reporter.
        if (!TrackedClassRegistry.getInstance().isTracked(pageKey))
        {
            return;
        }
        List<Map<String, String>> mapList = new ArrayList<>();
        for (ExposureCollectData item :exposureList)
        {
            if(!item.isExposureEnable())
                continue;
            Map<String,String> params = new HashMap<>();
            if(!TextUtils.isEmpty(item.getRPosition()))
                params.put("rpo",item.getRPosition());
            if(!TextUtils.isEmpty(item.getBannerId()))
                params.put("b",item.getBannerId());
            if(!TextUtils.isEmpty(item.getProductsId()))
                params.put("p",item.getProductsId());

            if(!TextUtils.isEmpty(item.getSpm()))
                params.put("sp",item.getSpm());
            if(!TextUtils.isEmpty(item.getScm()))
                params.put("sc",item.getScm());

            if(!TextUtils.isEmpty(item.getSearchId()))
                params.put("sid",item.getSearchId());
            if(!TextUtils.isEmpty(item.getTraceId()))
                params.put("tid",item.getTraceId());

            if(item.getUserEventTime() > 0)
                params.put("ut",item.getUserEventTime() + "");
            // Presence is tested on the plain md5, but the value stored is the tagged form.
            if(!TextUtils.isEmpty(item.getXpathMd5()))
                params.put("x",item.getXpathMd5WithTag());

            // Extra params are copied last, so an extra key such as "b" overwrites the field set
            // above.
            if(item.getExtraParams() != null)
            {
                for (String s : item.getExtraParams().keySet())
                {
                    params.put(s, item.getExtraParams().get(s));
                }
            }
            mapList.add(params);
        }
        // When every item is disabled, the list is empty and no report is sent.
        if(mapList.isEmpty())
            return;
        String list = JsonParser.toJson(mapList);
        String spm = containerData.getPageSpm();
        if(TextUtils.isEmpty(spm))
            spm = SpmDao.getInstance(LibKit.getContext()).getFirstSpm(pageKey);
        // Example: a page spm "a.b.c" with session id "s" becomes "a.b.c.s"; an empty or null spm
        // is left as it is, with no suffix.
        if(!TextUtils.isEmpty(spm))
            spm = spm + "." + TrackingIds.generateSessionId();
        TrackingParams trackingParams = new SessionParams()
                .putSpm(spm)
                .putList(list)
                .putPageName(containerData.getPageName())
                .putPageId(pageKey);
        trackingParams.setVisitPage(containerData.getVisitPage());
        trackingParams.setReferer(containerData.getReferer());
        trackingParams.setPageGroupName(PageNameMapper.getInstance().getPageGroup(containerData.getVisitPage()));
        ReportCenter.getInstance().getReporter().reportParams("banner", trackingParams);
    }
}
