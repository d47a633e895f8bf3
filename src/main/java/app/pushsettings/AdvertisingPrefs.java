/*
 * Persists one home advertising entry in the "advertisingPrefs" store as six separate keys and
 * rebuilds a bean from them on read. Saving overwrites the previous entry key by key. The save and
 * read methods must use identical key names, or a saved field will not come back.
 */
package app.pushsettings;

import android.content.Context;

import com.telmetix.client.module.home.bean.HomeAdvertisingBean;

import prefs.PrefsHelper;

public class AdvertisingPrefs extends PrefsHelper {

    public AdvertisingPrefs(Context context) {
        super(context, "advertisingPrefs");
    }

    public void saveAdvertisingBean(HomeAdvertisingBean advertisingBean){
        this.putString("advertisingImage", advertisingBean.bannersImage);
        this.putString("advertisingUrl", advertisingBean.bannersUrl);
        this.putLong("advertisingStartTimePlace", advertisingBean.startTimeplace);
        this.putLong("advertisingEndTimePlace", advertisingBean.endTimeplace);
        this.putInt("advertisingShowTime", advertisingBean.showTime);
        // recordTime is stored under "advertisingStartTime", a key distinct from
        // "advertisingStartTimePlace", and is read back from that same key.
        this.putLong("advertisingStartTime", advertisingBean.recordTime);
    }

    public HomeAdvertisingBean getAdvertisingBean(){
        // A new bean is always returned, even if nothing was saved; its fields then hold whatever
        // the one-argument PrefsHelper getters return for absent keys.
        HomeAdvertisingBean advertisingBean = new HomeAdvertisingBean();
        advertisingBean.bannersImage = this.getString("advertisingImage");
        advertisingBean.bannersUrl = this.getString("advertisingUrl");
        advertisingBean.startTimeplace = this.getLong("advertisingStartTimePlace");
        advertisingBean.endTimeplace = this.getLong("advertisingEndTimePlace");
        advertisingBean.showTime = this.getInt("advertisingShowTime");
        advertisingBean.recordTime = this.getLong("advertisingStartTime");
        return  advertisingBean;
    }

}
