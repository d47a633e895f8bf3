/*
 * Sends one click event for a view straight to the collection endpoint. It reads the view's page
 * context and builds a one-entry JSON list from view tags and context position fields. It derives
 * a page spm and a position spm, each suffixed with the same new session id, and merges them with
 * the common fields from TrackParams. Empty values are dropped, time-window and last-page fields
 * are added, and the request is posted asynchronously. Failures are only logged, together with the
 * params that were sent.
 */
package track;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.tracking2.Analytics;

import app.tracking2.ExposureTags;

import app.tracking3.PageNameMapper;

import app.tracking7.TrackingIds;

import app.tracking7.ViewTracking;

import app.database2.SpmDao;

import app.context.LibKit;

import page.AppContext;

import appcontext.AppContextProvider;

import tools.ErrorLogger;

import tools.JsonParser;

import quatatec.QuataTecRequest;

import tags.PositionTags;

import visual.analytics.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisualTracker
{
    private final int MAX_RETRIES = 3;
    private int retryCount = 0;

    public void trackClick(View view)
    {
        AppContext appContext = AppContextProvider.getInstance().getAppContext(view.getContext());
        String pageId = appContext.getPageId();

        List<Map<String, String>> mapList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();

        // ut is the click time in epoch milliseconds, as a string.
        params.put("ut", System.currentTimeMillis() + "");
        // These casts expect the tags to hold strings; a tag of any other type throws
        // ClassCastException.
        params.put("b", (String) view.getTag(ExposureTags.bannerIdTag));//bannerId
        params.put("poa", appContext.getPoa());
        params.put("p", (String) view.getTag(ExposureTags.productIdTag));//productId
        params.put("rk", appContext.getRk());
        params.put("rp", appContext.getRp());
        params.put("rpo", appContext.getRpo());
        mapList.add(params);

        // One session id is shared by the page spm and the position spm, so both carry the same
        // suffix.
        String sessionId = TrackingIds.generateSessionId();
        String firstSpm = SpmDao.getInstance(LibKit.getContext()).getFirstSpm(pageId);
        if(!TextUtils.isEmpty(firstSpm))
            firstSpm = firstSpm + "." + sessionId;
        String xpath = ViewTracking.getViewLogPath(view);
        EventTracker.getInstance().track(xpath);

        //生成Spm
        int originIndex = -1;
        // The index is computed only when the view carries the track-index tag. An explicit index
        // tag then wins over the view's index within its parent. Without the track-index tag, -1
        // is passed.
        if(view.getTag(ExposureTags.trackIndexTag) != null)
        {
            originIndex = view.getTag(ExposureTags.indexTag) != null ?
                    (int)view.getTag(ExposureTags.indexTag) :
                    ViewTracking.getViewIndex(view.getParent(), view);
        }
        int additionIndex = -1;
        // When present, the addition index tag must hold an Integer for the unboxing cast.
        if(view.getTag(PositionTags.additionIndexTag) != null)
            additionIndex = (int)view.getTag(PositionTags.additionIndexTag);
        String positionSpm = SpmDao.getInstance(LibKit.getContext()).getSpm(pageId,xpath,originIndex,additionIndex);
        if(!TextUtils.isEmpty(positionSpm))
            positionSpm = positionSpm + "." + sessionId;
        // The analytics user id is set to the position spm, which stays empty when no spm is
        // stored for this view.
        Analytics.setUserId(positionSpm);

        // visit_page falls back to a name mapped from the page name when the context has no visit
        // page; the page group still uses the raw visit page.
        String pageGroupName = appContext.getVisitPage();

        if(TextUtils.isEmpty(pageGroupName))
            pageGroupName = PageNameMapper.getInstance().mapPageName(appContext.getPageName());

        // setScm("") stores an empty value, which the filter below removes again.
        Map<String, String> params1 = ((TrackParams) new TrackParams()
                .setList(JsonParser.toJson(mapList))
                .setPositionSpm(positionSpm)
                .setSpm(firstSpm)
                .setXpath(xpath)
                .setScm("")
                .setPageName(appContext.getPageName())
                .setPageId(appContext.getPageId())
                .setReferer(appContext.getReferer())
                .setPageGroupName(PageNameMapper.getInstance().getPageGroup(appContext.getVisitPage()))
                .setVisitPage(pageGroupName))
                .getParams();

        // Copying first lets entries be removed while the original map is iterated. Example: {spm:
        // "", page_id: "p1"} keeps only page_id.
        final Map<String,String> requestParams = new HashMap<>(params1);
        for (Map.Entry<String, String> item : params1.entrySet())
        {
            if(item.getValue() == null || TextUtils.isEmpty(item.getValue()))
                requestParams.remove(item.getKey());
        }
        // zst and zet are added after the filter, so they are sent even when empty.
        requestParams.put("zst",QuataTecRequest.getInstance().getStartTime());
        requestParams.put("zet",QuataTecRequest.getInstance().getEndTime());
        if(!TextUtils.isEmpty(QuataTecRequest.getInstance().getLastReleaseTime()))
            requestParams.put("zv",QuataTecRequest.getInstance().getLastReleaseTime());

        if(!TextUtils.isEmpty(appContext.getLastPageId()))
            requestParams.put("last_pid",appContext.getLastPageId());

        // The callback runs asynchronously. A non-2xx response logs its status code, and a
        // transport failure logs -1 with the exception message.
        TrackerHolder.getInstance().post("https://collect.example/click", requestParams,new Callback<String>()
        {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response)
            {
                if (!response.isSuccessful())
                {
                    ErrorLogger.logError("VisualTrack","点击采集失败-error." + response.code(),requestParams);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t)
            {
                ErrorLogger.logError("VisualTrack","点击采集失败-error.-1，" + t.getMessage(),requestParams);
            }
        });
    }

    /**
     * Each call returns a new instance, so no state is shared between calls.
     */
    public static VisualTracker getInstance()
    {return new VisualTracker();}
}
