/*
 * Builds page properties for view-tracking events. buildViewInfo finds the clicked view's activity
 * and fills JSON from its fragment if it has one, otherwise from the activity plus
 * fillPageProperties. fillPageProperties may overwrite the screen name and title with values
 * fetched by reflection. indexOfView gives a view's position among its same-type siblings.
 */
package visual.analytics;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.lifecycle.ActivityTracker;
import app.logging.Logger;

import renveno.visualanalytics.utils.AopUtil;
import renveno.visualanalytics.utils.ReflectUtil;
import renveno.visualanalytics.visual.model.SnapInfo;

import org.json.JSONObject;

import visual.ids.ViewTagIds;
import visual.util.ViewTypeUtil;

/**
 * View相关的工具类
 */
public class ViewTrackUtil {

    /**
     * View在同级View的下标  :
     * 如果viewParent不是ViewGroup 或者View不在ViewParent中,则返回-1
     *
     * @param viewParent 父View
     * @param view       子View
     * @return View在Parent中的下标
     */
    public static int indexOfView(ViewParent viewParent, View view) {
        try {
            if (!(viewParent instanceof ViewGroup)) {
                return -1;
            }

            ViewGroup parentViewGroup = (ViewGroup) viewParent;
            String itemId = AopUtil.getViewId(view);
            String viewType = view.getClass().getCanonicalName();
            int index = 0;

            // Only children that ViewTypeUtil.matchesType accepts are counted. Say a parent holds
            // TextView A, Button B and TextView C, and only A and C match: C then gets index 1.
            for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
                View child = parentViewGroup.getChildAt(i);
                if (ViewTypeUtil.matchesType(child, viewType)) {
                    String childItemId = AopUtil.getViewId(child);
                    //如果 id 不为 null，则需要比较 id，否则不比较
                    if ((itemId == null || itemId.equals(childItemId)) && child == view) {
                        return index;
                    }

                    index++;
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the method falls through to -1, the same result as a
            // view that is not found.
            Logger.logException(e);
        }
        return -1;
    }

    public static JSONObject buildViewInfo(View clickView, SnapInfo snapInfo) {

        if (clickView == null) {
            return null;
        }
        Activity activity = AopUtil.getActivityFromContext(clickView.getContext(), clickView);

        //增加个判断，确保及时 view 不是 activity，拿到的 activity 也不为 null
        if (activity == null) {
            activity = ActivityTracker.getInstance().getActivity();
        }

        // No properties are built for a page whose window is missing or not active.
        if (activity == null || activity.getWindow() == null || !activity.getWindow().isActive()) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        Object fragment = AopUtil.getFragmentFromView(clickView, activity);
        if (fragment != null) {
            AopUtil.fillFragmentProperties(jsonObject, fragment, activity);
            // Marks the snapshot as containing a fragment. The fragment path does not call
            // fillPageProperties.
            if (snapInfo != null && !snapInfo.hasFragment) {
                snapInfo.hasFragment = true;
            }
        } else {
            jsonObject = AopUtil.getActivityProperties(activity);
            fillPageProperties(jsonObject, clickView);
        }

        return jsonObject;
    }

    public static void fillPageProperties(JSONObject jsonObject, View view) {
        try {
            String className = "com.sensorsdata.analytics.utils.RNViewUtils";
            Class<?> rn = ReflectUtil.getClassByName(className);
            // The properties come as a JSON string from a static method called by reflection. An
            // empty or null result leaves jsonObject unchanged.
            String rnString = (String) ReflectUtil.callStaticMethod(rn, "getVisualizeProperties");
            if (!TextUtils.isEmpty(rnString)) {
                JSONObject obj = new JSONObject(rnString);
                // When the returned JSON sets isSetRNViewTag, the overlay applies only to views
                // tagged true under rnViewTag. A null view skips this check, and a non-Boolean tag
                // throws a ClassCastException, which the catch logs.
                if (view != null && obj.optBoolean("isSetRNViewTag", false)) {
                    Object tag = view.getTag(ViewTagIds.rnViewTag);
                    if (tag == null || !(boolean) tag) {
                        return;
                    }
                }

                // Only keys that jsonObject already has are overwritten; absent keys are never
                // added.
                String title = obj.optString("$screen_name");
                String rnTitle = obj.optString("$title");
                //判断 jsonObject 里面是否有 key
                // 如果原生里面存在这个值，相同的值已经在 RN 中覆盖
                if (jsonObject.has("$screen_name")) {
                    jsonObject.put("$screen_name", title);
                }

                if (jsonObject.has("$title")) {
                    jsonObject.put("$title", rnTitle);
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public static void fillDefaultPageProperties(JSONObject jsonObject) {
        // With a null view the tag check is skipped, so the overlay applies whenever the
        // reflective call returns properties.
        fillPageProperties(jsonObject, null);
    }
}
