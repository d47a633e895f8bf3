/*
 * Turns button-click and in-app-message models into plain string-keyed maps for reporting, one map
 * per model. Both kinds carry campaignId and a timestamp formatted by
 * TimestampUtils.formatTimestampWithUTC, and click maps add buttonId. The list methods apply the
 * single-model mapping in input order.
 */
package app.report;

import com.emarsys.core.util.TimestampUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ta.ButtonClickedModel;
import ua.InAppMessageModel;

public class EventMapper {

    /**
     * One map per click, holding campaignId, buttonId and the timestamp passed through TimestampUtils.formatTimestampWithUTC.
     */
    public static Map<String, Object> toEventMap(ButtonClickedModel buttonClickedModel) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("campaignId", buttonClickedModel.getCampaignId());
        eventMap.put("buttonId", buttonClickedModel.getButtonId());
        eventMap.put("timestamp", TimestampUtils.formatTimestampWithUTC(buttonClickedModel.getTimestamp()));
        return eventMap;
    }

    /**
     * Keeps input order. An empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public static List<Map<String, Object>> toEventMaps(List<ButtonClickedModel> buttonClickedModels) {
        List<Map<String, Object>> eventMaps = new ArrayList<>();
        for (ButtonClickedModel model : buttonClickedModels) {
            eventMaps.add(toEventMap(model));
        }
        return eventMaps;
    }

    /**
     * Like toEventMap but without buttonId.
     */
    public static Map<String, Object> toOutcomeMap(InAppMessageModel inAppMessageModel) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("campaignId", inAppMessageModel.getCampaignId());
        eventMap.put("timestamp", TimestampUtils.formatTimestampWithUTC(inAppMessageModel.getTimestamp()));
        return eventMap;
    }

    /**
     * Same ordering and empty-list behaviour as toEventMaps.
     */
    public static List<Map<String, Object>> toOutcomeMaps(List<InAppMessageModel> inAppMessageModels) {
        List<Map<String, Object>> eventMaps = new ArrayList<>();
        for (InAppMessageModel model : inAppMessageModels) {
            eventMaps.add(toOutcomeMap(model));
        }
        return eventMaps;
    }
}
