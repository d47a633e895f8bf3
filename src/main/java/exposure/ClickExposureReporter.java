/*
 * Turns a batch of exposure strings into one banner id report. Each entry is split on "|" and kept
 * only when it has more than three fields and at least one of its second and third fields is
 * non-empty. The kept entries are joined by commas into the poa value. Page, referer, page group,
 * rp id, action, page name and page key come from the container record. A missing container, an
 * empty list or a batch where no entry survives sends nothing.
 */
package exposure;

import android.text.TextUtils;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;

import app.tracking3.PageNameMapper;

import app.track.params.IdParams;

import exposure2.ExposureCollector;

import report.ReportCenter;

import java.util.List;

public class ClickExposureReporter implements ExposureCollector.Listener
{
    @Override
    public void onExposureBatch(List<ExposureCollectData> containerExposureList, ExposureCollectData containerData, List<String> exposureList)
    {
        if (containerData == null || exposureList == null || exposureList.size() == 0)
        {
            return;
        }

        StringBuilder poaInfo = new StringBuilder();
        for (String item : exposureList)
        {
            // Example: "a|b||c" gives four fields and is kept because field one is "b", while
            // "a|||c" has both empty and is skipped; "a|b|c" has only three fields and is dropped.
            String[] counts = item.split("\\|");
            if (counts.length > 3)
            {
                String first = counts[1];
                String second = counts[2];
                if(TextUtils.isEmpty(first) && TextUtils.isEmpty(second))
                    continue;
                poaInfo.append(",");
                poaInfo.append(item);
            }
        }
        // Every kept entry is appended with a leading comma, so removing the first comma strips
        // just that separator: ",w|x|y|z,p|q|r|s" becomes "w|x|y|z,p|q|r|s".
        String poaStr = poaInfo.toString().replaceFirst(",", "");
        if (TextUtils.isEmpty(poaStr))
        {
            return;
        }

        IdParams idParams = ((IdParams) new IdParams().setVisitPage(containerData.getVisitPage()).setReferer(containerData.getReferer())
                .setPageGroupName(PageNameMapper.getInstance().getPageGroup(containerData.getVisitPage())))
                .setRPid(containerData.getRPid())
                .setAction(containerData.getAction())
                .setPoaInfo(poaStr)
                .setPageName(containerData.getPageName())
                .setPageId(containerData.getPageKey());
        boolean enable = true;
        // Only a click action honours the container's disable flag; any other action keeps the
        // search id whenever one is present.
        if ("click".equals(containerData.getAction()))
        {
            enable = !containerData.isDisableSearchId();
        }
        if (enable && !TextUtils.isEmpty(containerData.getSearchId()))
        {
            idParams.setSearchId(containerData.getSearchId());
        }
        ReportCenter.getInstance().getReporter().reportIds("banner", idParams);
    }

}
