/*
 * Maps local page names, such as activity or fragment names and app scheme links, to tracking page
 * names, and assigns tracking names to page groups. One instance, created on the first getInstance
 * call, reads a JSON asset once and fills two maps: local name to tracking name, and group to
 * tracking names. mapPageName and mapUrlPageName read the first map and keep any query string;
 * getPageGroup searches the second. Unmapped names come back unchanged and are logged.
 */
package app.tracking3;

import app.tracking2.Analytics;

import android.text.TextUtils;

import renveno.cube.exception.CubeNotMappingException;

import app.context.LibKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import app.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import util.AssetLoader;
import tools.ErrorLogger;

public class PageNameMapper {
    private final String mappingFileName = "cube_mapping.json";
    private final HashMap<String, String> pageNameMap = new HashMap<>();
    private final HashMap<String, List<String>> pageGroupMap = new HashMap<>();
    //页面分组名称必须为数字、字母，不能为其它字符
    private final String validNamePattern = "^[A-Za-z0-9]+$";

    private PageNameMapper() {
        loadMapping();
    }

    /**
     * Each key is a tracking name followed, after pipes, by an optional group and more fields; the
     * value is a comma-separated list of local names. For key HomePage|Main|x with value
     * MainActivity,HomeFragment, both local names map to HomePage and group Main gains HomePage. A
     * group is read only when the key has three or more fields. A local name listed under several
     * keys keeps the last one read. On a JSON error, the entries read so far are kept.
     */
    private void loadMapping() {
        String content = AssetLoader.readAsset(mappingFileName);
        try {
            JSONObject jo = new JSONObject(content);
            Iterator<String> keys = jo.keys();

            String key;
            String value;
            String dcPageName;
            while (keys.hasNext()) {
                key = keys.next();
                String[] fields = key.split("\\|");
                dcPageName = fields[0];
                if (fields.length > 2) {
                    String pageGroup = fields[1];
                    if (!TextUtils.isEmpty(pageGroup) && Pattern.matches(validNamePattern, pageGroup)) {
                        addPageGroupEntry(pageGroup, dcPageName);
                    }
                }

                value = jo.getString(key);
                String[] keyArray = value.split(",");
                for (String keyName : keyArray) {
                    if (StringUtils.isNotBlank(keyName)) {
                        pageNameMap.put(keyName, dcPageName);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLogger.report(e);
        }
    }

    public static PageNameMapper getInstance() {
        return InstanceHolder.instance;
    }

    public String getPageGroup(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "Other";
        }
        // A name that is only a query string is grouped as Other.
        if (pageName.startsWith("?")) {
            return "Other";
        }

        if (pageName.contains("?")) {
            pageName = pageName.substring(0, pageName.indexOf("?"));
        }

        // A page listed in several groups gets whichever group the hash map yields first.
        for (Map.Entry<String, List<String>> item : pageGroupMap.entrySet()) {
            List<String> urls = item.getValue();
            if (urls != null) {
                if (urls.contains(pageName)) {
                    return item.getKey();
                }
            }
        }

        return "Other";
    }

    public String mapPageName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }

        if (name.startsWith("http")) {
            return name;
        }

        // Because of this lowercase check, names like HomePage count as already mapped, while
        // MainPageActivity still goes through the lookup.
        String str = name.toLowerCase();

        //含page且不含activity、fragment的名称原样返回
        if (str.contains("page") && !str.contains("activity") && !str.contains("fragment")) {
            return name;
        }

        String querystring = "";
        if (name.contains("?")) {
            try {
                int pos = name.indexOf("?");
                querystring = name.substring(pos, name.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The lookup uses the name without its query string, which is then reattached. If
        // MainActivity maps to HomePage, MainActivity?tab=2 becomes HomePage?tab=2.
        String pageName;
        if (TextUtils.isEmpty(querystring)) {
            pageName = pageNameMap.get(name);
        } else {
            pageName = pageNameMap.get(name.replace(querystring, ""));
        }

        if (StringUtils.isNotBlank(pageName)) {
            if (!TextUtils.isEmpty(querystring)) {
                return pageName + querystring;
            }
            return pageName;
        }

        String msg = name + "没有对应的DC页面名称,请添加到cube_mapping.json文件";
        if (!LibKit.isDebugMode() && Analytics.isCollecting()) {
            LibKit.getLogger().log(msg);
        }

        // nextInt(50) equals 1 for one value in fifty, so in debug mode about one miss in fifty is
        // logged as an error.
        if (LibKit.isDebugMode()) {
            Random rnd = new Random();
            if (rnd.nextInt(50) == 1) {//随机写入日志
                Logger.logError(new CubeNotMappingException(msg));
            }
        }
        return name;
    }

    public String mapUrlPageName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        //包含Activity 或者 Fragment的名称直接映射
        if (url.contains("Activity") || url.contains("Fragment")) {
            return mapPageName(url);
        }

        //scheme链接取://后面的部分进行映射，映射到不同名称时返回映射结果
        if ((url.startsWith("shopapp://") || url.startsWith("styleapp://") || url.startsWith("fashionapp://"))
                && (url.split("://").length >= 2)) {
            // For these schemes, the part after the first :// is mapped. The mapped result is used
            // only if it differs; otherwise the full link is returned unchanged.
            String urlTemp = url.split("://")[1];
            String pageNameTemp = mapPageName(urlTemp);
            if(!TextUtils.equals(urlTemp, pageNameTemp)) {
                return pageNameTemp;
            }
        }

        return url;
    }

    //添加页面和分组到PageGroupMap
    public synchronized void addPageGroupEntry(String pageGroup, String pageName) {
        // Empty group or page names are ignored, and a page is listed at most once per group.
        if (TextUtils.isEmpty(pageGroup) ||
            TextUtils.isEmpty(pageName)) {
            return;
        }

        List<String> urls = pageGroupMap.get(pageGroup);
        if (urls == null) {
            urls = new ArrayList<>();
            pageGroupMap.put(pageGroup, urls);
        }

        if (!urls.contains(pageName)) {
            urls.add(pageName);
        }
    }

    /**
     * The holder delays creating the instance, and so reading the asset, until getInstance is
     * first called; class initialization runs this once.
     */
    private static class InstanceHolder {
        private final static PageNameMapper instance = new PageNameMapper();
    }
}
