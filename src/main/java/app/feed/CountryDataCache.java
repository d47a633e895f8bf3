/*
 * Holds process-wide country, area and phone-rule data in static fields, filled from a bundled
 * asset, a downloaded file and server requests. ensureCountriesLoaded fills countryList through
 * loadCountries, which may also start refreshCountryCache to download a newer file for a later
 * load. getCurrentAreas, loadAreasForLocale and getChildAreas read countryList, so they find
 * nothing until it is filled. Lower-level area lists go through a small LRU cache via cacheAreas
 * and fillCachedAreas, and loadPhoneRules fills the rules that validatePhone checks.
 */
package app.feed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.android.gms.common.util.CollectionUtils;
import com.telmetix.client.App;
import com.telmetix.client.module.address.bean.AreaBean;
import com.telmetix.client.module.address.bean.CityBean;
import com.telmetix.client.module.address.bean.PhoneConfigBean;
import com.telmetix.client.module.address.bean.PhoneRuleBean;

import app.api.ApiRequests;
import app.config.AppState;
import app.context.LibKit;
import app.util.CollectionUtils2;
import app.util.ImageFileUtils;
import app.util.JsonUtils;
import app.util.StringUtils2;
import util.AppExecutor;
import app.util.ToastUtils;

import apiresult.ApiResult;
import callback.RequestCallback;

import data.country.Country;
import data.country.Region;

import app.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CountryDataCache {
    /**
     * refreshCountryCache writes downloaded country data to this file, and loadCountries reads it
     * in preference to the bundled asset.
     */
    public static final String countryJsonPath = App.getInstance().getFilesDir().getPath()  + File.separator +"country.json";

    /**
     * Holds at most 10 area lists, keyed by the level followed by the parent id, so level 2 under
     * parent 45 is stored as 245.
     */
    private static LruCache<String,List<Region>> areaCache = new LruCache<>(10);
    /**
     * Only ensureCountriesLoaded fills this list and clearCountryList empties it. getCurrentAreas
     * may hand out this same list as its fallback.
     */
    private static List<Country> countryList = new ArrayList<>();
    private static Map<String,List<Country>> areaListByCountry = new HashMap<>();
    /**
     * Rules are keyed by country id, plus an optional DEFAULT entry used when a country has no
     * rule of its own.
     */
    private static HashMap<String, PhoneRuleBean> phoneRules = new HashMap<>();

    /**
     * The country's own rule wins over DEFAULT. Pattern.matches needs the whole phone string to
     * match, and a mismatch returns the rule's errorMsg. With no rule at all, every phone passes.
     */
    public static String validatePhone(String countryId, String phone){
        PhoneRuleBean rule = null;
        if(phoneRules.containsKey("DEFAULT")){
            rule = phoneRules.get("DEFAULT");
        }
        if(phoneRules.containsKey(countryId)){
            rule = phoneRules.get(countryId);
        }
        return rule != null && !Pattern.matches(rule.regex, phone) ? rule.errorMsg : "";
    }

    public static void clearCountryList(){
        if(countryList != null){
            countryList.clear();
        }
    }

    public static void cacheAreas(int level, String parentId, List<Region> areaList){
        areaCache.put(level+parentId,areaList);
    }

    public static void loadPhoneRules(Context context){
        // The rules are requested only while none are held, so a failed or empty response leaves
        // the map empty and the next call tries again.
        if(phoneRules == null || phoneRules.size() == 0){
            ApiRequests.getAddressConfig(context, new RequestCallback<PhoneConfigBean>() {
                @Override
                public void onStart(ApiResult result) {

                }

                @Override
                public void onSuccess(PhoneConfigBean bean, ApiResult result) {
                    if(bean == null || bean.phoneRule == null){
                        return;
                    }
                    phoneRules = bean.phoneRule;
                }

                @Override
                public void onFailure(ApiResult result, Throwable error) {

                }
            });
        }
    }

    public static List<Country> loadCountries(Context context) {
        // refreshCountryCache sets this flag to true in its onStart, so a refresh starts only
        // while the flag is still false and a last update time has been stored.
        boolean needRefresh = LibKit.getPrefsStore().getBoolean("settings_country_last_update");
        String lastUpdate = LibKit.getPrefsStore().getString("settings_country_last_update_time_v2");

        if(!needRefresh && !TextUtils.isEmpty(lastUpdate)){
            // The download is written asynchronously, so this call still reads the file or asset
            // as it was. The new data appears on a later load.
            refreshCountryCache();
        }

        String cacheFileName = "country.json";
        boolean needLoadAssets = !ImageFileUtils.isPathExisting(countryJsonPath);

        String jsonStr = needLoadAssets ? ImageFileUtils.readAssetAsString(context,cacheFileName) : ImageFileUtils.readFileAsString(countryJsonPath);
        try {
            // This local list shadows the static field. The result reaches the cache only through
            // ensureCountriesLoaded.
            List<Country> countryList = new ArrayList<>();
            List<AreaBean.Country> list = JsonUtils.fromJsonList(jsonStr, AreaBean.Country.class);
            for (AreaBean.Country country : list) {
                if(country != null && country.getId() != null)
                    countryList.add(country);
            }
            return countryList;
        } catch (Exception e) {
            // A parse failure is logged and yields an empty list instead of an exception.
            Logger.error(e.getMessage());
        }
        return new ArrayList<>();
    }

    public static List<Country> getCurrentAreas() {
        String aLocale =  AppState.getInstance().locale;
        String jsonUrl = LibKit.getPrefsStore().getString("country_area_list_json"+aLocale);

        // A locale-specific list applies only when the locale has a configured id list. Otherwise,
        // or when that list comes out empty, the shared countryList itself is returned, not a
        // copy.
        if (StringUtils2.isNotBlank(jsonUrl)) {
            List<Country> areas = new ArrayList<>();
            if(areaListByCountry.containsKey(aLocale)){
                areas.addAll(areaListByCountry.get(aLocale));
            }else {
                // The same preference key was just checked as non-blank, so loadAreasForLocale
                // does not return null here.
                areas.addAll(loadAreasForLocale(aLocale));
            }
            if(CollectionUtils2.isNotEmpty(areas)){
                return areas;
            }
        }
        return countryList;
    }

    /**
     * Picks the loaded countries whose ids are listed in the locale's configured id list.
     */
    public static List<Country> loadAreasForLocale(String aLocale) {
        String copyCountryIds = LibKit.getPrefsStore().getString("country_area_list_json"+aLocale);
        if (StringUtils2.isBlank(copyCountryIds)) {
            return null;
        }
        List<Country> areas = new ArrayList<>();
        List<Integer> countryIds = JsonUtils.fromJsonList(copyCountryIds, Integer.class);
        // Output order follows the configured ids, and ids with no matching country are skipped,
        // so ids [3, 1] against countries 1, 2 and 3 give [3, 1]. Each country id is parsed as an
        // integer, so a non-numeric id throws NumberFormatException.
        for (Integer countryId : countryIds.toArray(new Integer[] {})) {
            for (Country c : countryList) {
                if(countryId==Integer.parseInt(c.getId())){
                    areas.add(c);
                    break;
                }
            }
        }
        // The list is cached under the current AppState locale, not the aLocale argument, and only
        // when at least one country matched.
        if(CollectionUtils2.isNotEmpty(areas))
            areaListByCountry.put(AppState.getInstance().locale, areas);
        return areas;
    }

    public static void loadZipCodes(Context context, CityBean city, Runnable onLoaded) {
        if (city.mHasLoadZip) {
            onLoaded.run();
            return;
        }

        // mHasLoadZip stays false on this path, so every call for such a city takes this branch
        // again.
        if (city.postcode_type == 1) {
            // postcodes are NOT needed for this city,
            // use an empty list and continue
            city.mZipList = new ArrayList<String>();
            onLoaded.run();
            return;
        }
        HashMap<String, String> params = new HashMap<>(5);
        params.put("city_id", city.cityId);

        ApiRequests.getCityPostcode(
                context,
                params,
                new RequestCallback<List<String>>() {
                    // onStart runs last, so onLoaded runs after onSuccess has set mZipList; a
                    // failure leaves it unchanged.
                    @Override
                    public void onStart(ApiResult result) {
                        // trigger continuation of
                        // operation that awaits loading
                        onLoaded.run();
                    }

                    @Override
                    public void onSuccess(List<String> zipList, ApiResult result) {
                        city.mZipList = zipList;
                        city.mHasLoadZip = true;
                    }

                    @Override
                    public void onFailure(ApiResult result, Throwable error) {
                        ToastUtils.showToast(result.extraInfo, 3000);
                    }
                }
        );
    }

    public static List<Region> getChildAreas(String parentId) {
        // parentId is matched against top-level country ids only. The match is cast to
        // AreaBean.Country and its children come back as a fresh list, empty when it has none. No
        // match returns null.
        for (Region region : countryList) {
            if(region.getId().equals(parentId)){
                AreaBean.Country country = (AreaBean.Country) region;
                if(country.getChildren() == null){
                    return new ArrayList<>();
                }
                return new ArrayList<>(country.getChildren());
            }
        }
        return null;
    }

    public static boolean fillCachedAreas(int level, String parentId, AreasLoadedListener listener){
        List<Region> areaList = areaCache.get(level+parentId);
        // A miss or an empty cached list returns false so the caller can fetch. A hit calls the
        // listener synchronously before returning true.
        if(areaList == null || areaList.isEmpty()) {
            return false;
        }
        listener.onAreasLoaded(areaList);
        return true;
    }

    public static void ensureCountriesLoaded() {
        // The list loads only while it is empty, so calling clearCountryList forces a reload on
        // the next call.
        if(countryList == null||countryList.size()==0){
            countryList = loadCountries(App.getInstance());
        }
    }

    public static String getFlagUrl(String fileName){
        return Uri.parse("file:///android_asset/flagicons/"+fileName+".png").toString();
    }

    public static void refreshCountryCache() {
        ApiRequests.getAllCountryZones(App.getInstance(), new RequestCallback<List<AreaBean.Country>>() {
            @Override
            public void onStart(ApiResult apiResult) {
                // Setting the flag as soon as the request starts stops loadCountries from starting
                // another refresh, even if this one fails.
                LibKit.getPrefsStore().putBoolean("settings_country_last_update",true);
            }

            @Override
            public void onSuccess(final List<AreaBean.Country> countries, ApiResult apiResult) {
                // A null or empty list leaves the stored file unchanged.
                if(CollectionUtils.isEmpty(countries))
                    return;

                AppExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ImageFileUtils.writeStringToFile(countryJsonPath, JsonUtils.toJson(countries));
                    }
                });

            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable error) {
                Logger.error(error.getMessage());
            }
        });
    }

    public interface AreasLoadedListener {
        void onAreasLoaded(List<Region> result);
    }
}
